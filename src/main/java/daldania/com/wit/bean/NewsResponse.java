/*
 * Serializable wrapper whose public Data list holds NewsInfo entries. Serializing it needs
 * NewsInfo to be Serializable too.
 */
package daldania.com.wit.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsResponse implements Serializable{
    public ArrayList<NewsInfo> Data;

    public ArrayList<NewsInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<NewsInfo> data) {
        Data = data;
    }
}
