/*
 * Holds one entry-record row as five strings, each with a getter and setter.
 */
package daldania.com.wit.bean;

/**
 * 入园人员记录。
 */
public class PersonRecord {
    /**
     * Must be numeric text, since TempPersonRecordAdapter turns it into an item id with
     * Long.parseLong.
     */
    String Id;
    String UserName;
    /**
     * StartDT and EndDT are kept unparsed; the list only joins them for display.
     */
    String StartDT;
    String EndDT;
    String Reason;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getStartDT() {
        return StartDT;
    }

    public void setStartDT(String startDT) {
        StartDT = startDT;
    }

    public String getEndDT() {
        return EndDT;
    }

    public void setEndDT(String endDT) {
        EndDT = endDT;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
