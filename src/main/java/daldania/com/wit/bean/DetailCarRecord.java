/*
 * Three string fields, each with a getter and setter. Only the Plate value tells a person row from
 * a vehicle row, so callers test Plate rather than any flag.
 */
package daldania.com.wit.bean;

/**
 * 入园记录详情中的一行：人员的 Plate 为空串。
 */
public class DetailCarRecord {
    String Plate;
    String Contacts;
    String Phone;

    public String getPlate() {
        return Plate;
    }

    public void setPlate(String plate) {
        Plate = plate;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
