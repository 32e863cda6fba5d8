/*
 * Wraps a monitoring-station reply in three fields with accessors; D holds the PMInfo entries that
 * PMAdapter shows and stays null when never set.
 */
package daldania.com.wit.bean;

import java.util.List;

/**
 * PM 监测点列表的返回结构：S 状态，M 消息，D 监测点列表。
 */
public class PMInfoResponse {
    String S;
    String M;
    List<PMInfo> D;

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

    public List<PMInfo> getD() {
        return D;
    }

    public void setD(List<PMInfo> d) {
        D = d;
    }
}
