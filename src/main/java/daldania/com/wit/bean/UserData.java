/*
 * Holds the logged-in user's profile as ten string fields, all null until set.
 * LoginRoleInformation.setUserData serializes the whole object with fastjson, which reads it
 * through its getters, and also stores each value under its own key. A new field with a getter
 * shows up in the stored JSON automatically. It gets its own key only if setUserData and
 * setUserDataFalse are extended as well.
 */
package daldania.com.wit.bean;

public class UserData {
    String Building;
    String Contacts;
    String EnterpriseId;
    String Id;
    String Job;
    String Name;
    String ObjectName;
    String Phone;
    String Right;
    String RightId;

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        this.Building = building;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        this.Contacts = contacts;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.EnterpriseId = enterpriseId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getJob() {
        return Job;
    }

    public void setJob(String job) {
        this.Job = job;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        this.ObjectName = objectName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getRight() {
        return Right;
    }

    public void setRight(String right) {
        this.Right = right;
    }

    public String getRightId() {
        return RightId;
    }

    public void setRightId(String rightId) {
        this.RightId = rightId;
    }
}
