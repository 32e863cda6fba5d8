/*
 * Holds one reading for a named item: text values Temperature, Humidity, Ct and Pm, plus an Id and
 * a Name. It also carries an isSelected flag, which defaults to false and is the only field not
 * shown in the sample record above.
 */
package daldania.com.wit.bean;

public class PMInfo {
    /**
     * Temperature : 19C
     * Ct : C
     * Humidity : 29%
     * Id : xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
     * Name : 噪音
     * Pm : C
     */
    private boolean isSelected;        //是否被选择
    /**
     * Values stay as text with their units, like "19C" and "29%" in the sample, so nothing here
     * parses numbers.
     */
    private String Temperature;
    private String Ct;
    private String Humidity;
    private String Id;
    private String Name;

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getCt() {
        return Ct;
    }

    public void setCt(String ct) {
        Ct = ct;
    }

    public String getHumidity() {
        return Humidity;
    }

    public void setHumidity(String humidity) {
        Humidity = humidity;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPm() {
        return Pm;
    }

    public void setPm(String pm) {
        Pm = pm;
    }

    /**
     * Declared after its accessors; field position in the class doesn't affect how the accessors
     * work.
     */
    private String Pm;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
