/*
 * Holds a parsed application-list reply: status and message strings plus a list of ApplyData
 * entries. Each entry bundles applicant, object name, opinion, a Ct string, state text and four
 * file paths. Every field has a capitalised name with a plain getter and setter, and nothing is
 * checked or defaulted, so any value never set stays null.
 */
package daldania.com.wit.bean;

import java.util.List;

/**
 * 申请列表的返回结构：S 状态，M 消息，D 申请列表。
 */
public class ApplyDataResponse {
    String S;
    String M;
    List<ApplyData> D;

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

    /**
     * D is null when it was never set, so callers should check it before iterating.
     */
    public List<ApplyData> getD() {
        return D;
    }

    public void setD(List<ApplyData> d) {
        D = d;
    }

    /**
     * 一条申请。State 为审核状态文字；Url_* 是四份 PDF 文件在服务器上的相对路径。
     */
    public static class ApplyData {
        /**
         * All nine fields are kept as unparsed strings, so State and Ct reach the screen exactly
         * as received.
         */
        String Applicant;
        String ObjectName;
        String Opinion;
        String Ct;
        String State;
        /**
         * Each path stays null when never set, so a caller opening a file should check it first.
         */
        String Url_apply;
        String Url_opinion;
        String Url_supplementary;
        String Url_protocol;

        public String getApplicant() {
            return Applicant;
        }

        public void setApplicant(String applicant) {
            Applicant = applicant;
        }

        public String getObjectName() {
            return ObjectName;
        }

        public void setObjectName(String objectName) {
            ObjectName = objectName;
        }

        public String getOpinion() {
            return Opinion;
        }

        public void setOpinion(String opinion) {
            Opinion = opinion;
        }

        public String getCt() {
            return Ct;
        }

        public void setCt(String ct) {
            Ct = ct;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getUrl_apply() {
            return Url_apply;
        }

        public void setUrl_apply(String url_apply) {
            Url_apply = url_apply;
        }

        public String getUrl_opinion() {
            return Url_opinion;
        }

        public void setUrl_opinion(String url_opinion) {
            Url_opinion = url_opinion;
        }

        public String getUrl_supplementary() {
            return Url_supplementary;
        }

        public void setUrl_supplementary(String url_supplementary) {
            Url_supplementary = url_supplementary;
        }

        public String getUrl_protocol() {
            return Url_protocol;
        }

        public void setUrl_protocol(String url_protocol) {
            Url_protocol = url_protocol;
        }
    }
}
