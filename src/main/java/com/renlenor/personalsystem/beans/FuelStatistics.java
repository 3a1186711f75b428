/*
 * Serializable bean grouping the teuId string, an int result code and three separate lists of
 * Fuel, ReFuel and ImPrFule records. Plain accessors set and read each one independently, and the
 * lists are stored and returned by reference.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

public class FuelStatistics implements Serializable{

    /**
     * Fixed at 1 so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    
    private String teuId;
    private int result;
    private List<Fuel> fuelDatas;
    private List<ReFuel> reFuels;
    private List<ImPrFule> imPrFules;
    
    public String getTeuId() {
        return teuId;
    }
    public void setTeuId(String teuId) {
        this.teuId = teuId;
    }
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public List<Fuel> getFuelDatas() {
        return fuelDatas;
    }
    public void setFuelDatas(List<Fuel> fuelDatas) {
        this.fuelDatas = fuelDatas;
    }
    public List<ReFuel> getReFuels() {
        return reFuels;
    }
    public void setReFuels(List<ReFuel> reFuels) {
        this.reFuels = reFuels;
    }
    public List<ImPrFule> getImPrFules() {
        return imPrFules;
    }
    public void setImPrFules(List<ImPrFule> imPrFules) {
        this.imPrFules = imPrFules;
    }

}
