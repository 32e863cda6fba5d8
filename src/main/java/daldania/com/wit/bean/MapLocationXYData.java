/*
 * Wraps a location reply: status, message and an ordered list of XYData points, each carrying X
 * and Y as strings.
 */
package daldania.com.wit.bean;

import java.util.ArrayList;

/**
 * 人员定位点的返回结构：S 状态，M 消息，D 坐标点列表（按时间先后）。
 */
public class MapLocationXYData {
    String S;
    String M;
    ArrayList<XYData> D;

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

    public ArrayList<XYData> getD() {
        return D;
    }

    public void setD(ArrayList<XYData> d) {
        D = d;
    }

    /**
     * 一个坐标点：X、Y 是整数文本，以地图宽度为 2000 计。
     */
    public static class XYData {
        /**
         * X and Y are text, so callers parse them before scaling to the 2000-wide map; on a
         * 1000-pixel view, X "500" maps to 250.
         */
        String X;
        String Y;

        public String getX() {
            return X;
        }

        public void setX(String x) {
            X = x;
        }

        public String getY() {
            return Y;
        }

        public void setY(String y) {
            Y = y;
        }
    }
}
