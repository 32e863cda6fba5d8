/*
 * Fixed once built: both constructors set name and phone, only the three-argument one sets
 * carNumber, and no setters exist.
 */
package daldania.com.wit.bean;

import java.io.Serializable;

/**
 * 待提交的临时人员或车辆（人员的 carNumber 为 null）。经 Intent 传给修改页面，所以可序列化。
 */
public class TempUserCarBean implements Serializable {
    private String name;
    private String phone;
    private String carNumber;

    /**
     * carNumber stays null, so vehicle lists must not be given beans from this constructor.
     */
    public TempUserCarBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public TempUserCarBean(String name, String phone, String carNumber) {
        this.name = name;
        this.phone = phone;
        this.carNumber = carNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarNumber() {
        return carNumber;
    }
}
