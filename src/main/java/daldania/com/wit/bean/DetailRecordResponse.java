/*
 * Wraps a list of DetailCarRecord, the type TempRecordDetailAdapter displays; getData returns null
 * until set.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

public class DetailRecordResponse {
    ArrayList<DetailCarRecord> Data;

    public ArrayList<DetailCarRecord> getData() {
        return Data;
    }

    public void setData(ArrayList<DetailCarRecord> data) {
        Data = data;
    }
}
