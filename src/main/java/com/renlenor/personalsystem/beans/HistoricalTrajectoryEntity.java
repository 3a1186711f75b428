/*
 * Serializable container pairing a list of HistoricalTrajectoryGPS points with an int result code.
 * The setter stores the caller's list itself, so later changes to that list show through the
 * getter.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆历史轨迹
 *
 */
public class HistoricalTrajectoryEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private List<HistoricalTrajectoryGPS> historicalTrajectoryGPSs;
    private int result;
    
    public List<HistoricalTrajectoryGPS> getHistoricalTrajectoryGPSs() {
        return historicalTrajectoryGPSs;
    }
    public void setHistoricalTrajectoryGPSs(
            List<HistoricalTrajectoryGPS> historicalTrajectoryGPSs) {
        this.historicalTrajectoryGPSs = historicalTrajectoryGPSs;
    }
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    
    
}
