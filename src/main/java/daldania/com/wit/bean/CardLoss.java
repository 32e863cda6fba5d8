/*
 * Holds one card record as six strings: id, RFID tag, holder name, phone, state and time. Each
 * field has a getter and setter.
 */
package daldania.com.wit.bean;

/**
 * 卡片信息（挂失查询与人员定位列表）。State 为 "正常" 或 "已挂失"。
 */
public class CardLoss {
    /**
     * Every field, including Id and Time, is a String, so no parsing or formatting happens here
     * and an unset field stays null.
     */
    String Id;
    String Rfid;
    String Name;
    String Phone;
    String State;
    String Time;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRfid() {
        return Rfid;
    }

    public void setRfid(String rfid) {
        Rfid = rfid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
