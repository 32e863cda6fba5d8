/*
 * Plain data holder for one vehicle record: car number, car type, driving licence number,
 * enterprise, id and a verify value. All of them are strings.
 */
package daldania.com.wit.bean;

public class CarRecord {
    /**
     * Fields are package-private and default to null, so a getter returns null for any value never
     * set.
     */
    String CarNum;
    String CarType;
    String DrivingLicenseNum;
    String Enterprise;
    String Id;
    String Verify;

    public String getCarNum() {
        return CarNum;
    }

    public void setCarNum(String CarNum) {
        this.CarNum = CarNum;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String CarType) {
        this.CarType = CarType;
    }

    public String getDrivingLicenseNum() {
        return DrivingLicenseNum;
    }

    public void setDrivingLicenseNum(String DrivingLicenseNum) {
        this.DrivingLicenseNum = DrivingLicenseNum;
    }

    public String getEnterprise() {
        return Enterprise;
    }

    public void setEnterprise(String Enterprise) {
        this.Enterprise = Enterprise;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getVerify() {
        return Verify;
    }

    public void setVerify(String Verify) {
        this.Verify = Verify;
    }
}
