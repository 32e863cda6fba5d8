/*
 * Wraps a list of CardRecord entries in its Data field; getData returns null until Data is set.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

/**
 * 卡申请记录的返回结果
 */
public class CardRecordResponse {
    ArrayList<CardRecord> Data;

    public ArrayList<CardRecord> getData() {
        return Data;
    }

    public void setData(ArrayList<CardRecord> data) {
        Data = data;
    }
}
