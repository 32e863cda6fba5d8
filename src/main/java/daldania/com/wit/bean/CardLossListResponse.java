/*
 * Wraps a card-list reply in three fields with accessors; D holds CardLoss entries and stays null
 * if it was never set.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

/**
 * 卡片列表的返回结构：S 状态，M 消息，D 卡片列表。
 */
public class CardLossListResponse {
    String S;
    String M;
    ArrayList<CardLoss> D;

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

    public ArrayList<CardLoss> getD() {
        return D;
    }

    public void setD(ArrayList<CardLoss> d) {
        D = d;
    }
}
