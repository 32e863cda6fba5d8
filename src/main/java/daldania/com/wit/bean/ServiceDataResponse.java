/*
 * Wraps a service-provider list reply in three fields with accessors; D holds ServiceDataBean
 * entries and stays null if it was never set.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

/**
 * 服务商列表的返回结构：S 状态，M 消息，D 服务商列表。
 */
public class ServiceDataResponse {
    String S;
    String M;
    ArrayList<ServiceDataBean> D;

    public String getS() {
        return S;
    }

    public void setS(String s) {
        S = s;
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }

    public ArrayList<ServiceDataBean> getD() {
        return D;
    }

    public void setD(ArrayList<ServiceDataBean> d) {
        D = d;
    }
}
