/*
 * Wraps a list of CarRecord in its Data field; getData returns null until Data is set.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

public class CarRecordResponse {
    ArrayList<CarRecord> Data;

    public ArrayList<CarRecord> getData() {
        return Data;
    }

    public void setData(ArrayList<CarRecord> data) {
        Data = data;
    }
}
