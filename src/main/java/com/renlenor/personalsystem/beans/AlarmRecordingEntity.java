/*
 * Serializable holder for a result code, a list of GPS records and a length value nLen. No
 * serialVersionUID is declared, so Java derives one from the class shape and any field change
 * alters it.
 */
package com.renlenor.personalsystem.beans;

import java.io.Serializable;
import java.util.List;

public class AlarmRecordingEntity implements Serializable{
    private int Result;
    private List<GPS> listGps;
    private int nLen;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getnLen() {
        return nLen;
    }

    public void setnLen(int nLen) {
        this.nLen = nLen;
    }

    public List<GPS> getListGps() {
        return listGps;
    }

    public void setListGps(List<GPS> listGps) {
        this.listGps = listGps;
    }
}
