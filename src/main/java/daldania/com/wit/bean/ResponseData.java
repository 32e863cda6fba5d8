/*
 * Generic reply in which D stays raw text, so callers parse it again into their concrete type,
 * unlike the typed responses that hold lists directly.
 */
package daldania.com.wit.bean;

/**
 * 服务器返回的通用结构：S 状态（"1" 成功），M 消息，D 数据（JSON 文本）。
 */
public class ResponseData {
    String S;
    String M;
    String D;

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

    public String getD() {
        return D;
    }

    public void setD(String d) {
        D = d;
    }
}
