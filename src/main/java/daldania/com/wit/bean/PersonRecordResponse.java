/*
 * Wraps a list of PersonRecord in its Data field; getData returns null until Data is set.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

public class PersonRecordResponse {
    ArrayList<PersonRecord> Data;

    public ArrayList<PersonRecord> getData() {
        return Data;
    }

    public void setData(ArrayList<PersonRecord> data) {
        Data = data;
    }
}
