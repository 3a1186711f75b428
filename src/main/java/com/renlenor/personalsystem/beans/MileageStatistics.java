/*
 * Serializable bean with a result code, a teuid string and a list of Mileage records.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

public class MileageStatistics implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * These fields are public, so callers can read or write them directly without going through
     * the accessors.
     */
    public int result;
    public String teuid;
    public List<Mileage> mileages;
    
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public String getTeuid() {
        return teuid;
    }
    public void setTeuid(String teuid) {
        this.teuid = teuid;
    }
    public List<Mileage> getMileages() {
        return mileages;
    }
    public void setMileages(List<Mileage> mileages) {
        this.mileages = mileages;
    }
}
