package daldania.com.wit.bean;

import java.util.ArrayList;

/**
 * 临时人员/车辆入园申请的提交内容，用 JSON.toJSONString 转成请求体：
 * {"data":[{"contacts":"..","imId":"..","phone":"..","plateNumber":".."}]}
 */
public class TempAppBean {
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

        public data() {
        }

        public data(String name, String appliId, String phone, String carNumber) {
            this.contacts = name;
            this.imId = appliId;
            this.phone = phone;
            this.plateNumber = carNumber;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }
    }
}
