/*
 * Builds the body of a temporary-entry request: a list of data entries, each filled once through
 * its constructor. Entries expose their values only through getters, which is what a getter-based
 * JSON serializer reads to produce the keys shown above.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

/**
 * 临时人员/车辆入园申请的提交内容，用 JSON.toJSONString 转成请求体：
 * {"data":[{"contacts":"..","imId":"..","phone":"..","plateNumber":".."}]}
 */
public class TempAppBean {
    /**
     * Stays null until setData is called, and a null list serializes with no entries.
     */
    private ArrayList<data> data;

    public ArrayList<data> getData() {
        return data;
    }

    public void setData(ArrayList<data> data) {
        this.data = data;
    }

    /**
     * 一个人员或车辆。属性名就是请求体里的键名。
     */
    public static class data {
        private String contacts;
        private String imId;
        private String phone;
        private String plateNumber;

        /**
         * Arguments map by position: name to contacts, appliId to imId, phone to phone and
         * carNumber to plateNumber. Swapping two arguments silently swaps their keys in the
         * request.
         */
        public data(String name, String appliId, String phone, String carNumber) {
            this.contacts = name;
            this.imId = appliId;
            this.phone = phone;
            this.plateNumber = carNumber;
        }

        public String getContacts() {
            return contacts;
        }

        public String getImId() {
            return imId;
        }

        public String getPhone() {
            return phone;
        }

        public String getPlateNumber() {
            return plateNumber;
        }
    }
}
