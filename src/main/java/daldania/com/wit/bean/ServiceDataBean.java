/*
 * Holds a service provider's name, address, contact and phone as strings. The no-argument
 * constructor leaves all four null so they can be filled through setters, while the other
 * constructor fills them in one step.
 */
package daldania.com.wit.bean;

/**
 * 服务商信息。
 */
public class ServiceDataBean {
    String Name;
    String Address;
    String Contacts;
    String Phone;

    public ServiceDataBean() {
    }

    /**
     * Name, address, contacts and phone are copied from the same-named arguments.
     */
    public ServiceDataBean(String id, String name, String address, String contacts, String phone) {
        Name = name;
        Address = address;
        Contacts = contacts;
        Phone = phone;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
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
