/*
 * Holds one card application entry as strings: apply date and number, applicant, contact, id,
 * appointment, phone and remarks.
 */
package daldania.com.wit.bean;

/**
 * 申请卡列表
 */

public class CardRecord {
    String ApplyDT;
    String ApplyNum;
    String ApplyUser;
    String Contacts;
    String Id;
    String MakeAppointmeni;
    String Phone;
    String Remarks;

    public String getApplyDT() {
        return ApplyDT;
    }

    public void setApplyDT(String ApplyDT) {
        this.ApplyDT = ApplyDT;
    }

    public String getApplyNum() {
        return ApplyNum;
    }

    public void setApplyNum(String ApplyNum) {
        this.ApplyNum = ApplyNum;
    }

    public String getApplyUser() {
        return ApplyUser;
    }

    public void setApplyUser(String ApplyUser) {
        this.ApplyUser = ApplyUser;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String Contacts) {
        this.Contacts = Contacts;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getMakeAppointmeni() {
        return MakeAppointmeni;
    }

    public void setMakeAppointmeni(String MakeAppointmeni) {
        this.MakeAppointmeni = MakeAppointmeni;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    /**
     * Leaves every field null; values then come through the setters.
     */
    public CardRecord() {
    }

    /**
     * All eight parameters are Strings in field declaration order. Swapping two arguments still
     * compiles, so callers must match the order applyDT, applyNum, applyUser, contacts, id,
     * makeAppointmeni, phone, remarks.
     */
    public CardRecord(String applyDT, String applyNum, String applyUser, String contacts, String id, String makeAppointmeni, String phone, String remarks) {
        ApplyDT = applyDT;
        ApplyNum = applyNum;
        ApplyUser = applyUser;
        Contacts = contacts;
        Id = id;
        MakeAppointmeni = makeAppointmeni;
        Phone = phone;
        Remarks = remarks;
    }
}
