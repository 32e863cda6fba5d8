/*
 * Builds full server URLs by appending a fixed relative API path to a base address, and holds a
 * set of integer codes. Every getter calls getHttpHead, which joins the scheme, host and path
 * prefix and passes the result through host(). host() reads the system property wit.server on each
 * call, so setting it at runtime sends the next request from any getter to that host. Nothing is
 * cached: each call builds a new string.
 */
package daldania.com.wit.http;

/**
 * 服务器请求地址封装类
 * <p/>
 */
public class HttpUrlManage {
    public static final int AddTEMPCODE = 1001;
    public static final int UPDATETEMPCODE = 1002;
    public static final int AddTEMPCARCODE = 1003;
    public static final int UPDATETEMPCARCODE = 1004;
    public static final int CALENDARCODE = 1005;
    public static final int CALENDARENdCODE = 1006;
    public static final int APPLICATIONCALARCODE = 1007;
    public static final int APPLICATIONCALENDARCODE = 1008;
    public static final int MAPDATECODE = 1008;
    /***
     * ----------url地址------
     */
    private static final String HTTP_ROOT = "http://";
    private static final String HTTP_IP = "api-host.example/";
    private static final String HTTP_PATH = "";

    public static String getHttpHead() {

        return host(HTTP_ROOT + HTTP_IP + HTTP_PATH);
    }

    /**
     * 系统属性 wit.server (主机:端口) 设置时, 服务器地址都指向该主机; 未设置时地址不变
     */
    public static String host(String url) {
        String server = System.getProperty("wit.server");
        return server == null ? url : url.replaceFirst("^http://[^/]+", "http://" + server);
    }

    private static final String NEWS = "api/IncidentalMotion/GetNewsList";
    private static final String HOTNEWS = "api/IncidentalMotion/GetHotNews";
    private static final String REGISTER = "api/User/AddUserRegister";
    private static final String ADDBUILDING = "api/User/AddBuildingUserInfo";
    private static final String LOGIN = "api/User/UserLogin";
    private static final String UPDATEPWD = "api/User/UpUserPwd";
    private static final String TOPARKAPP = "api/IncidentalMotion/AddIncidentalMotion";
    private static final String TEMPAPP = "api/IncidentalMotion/AddTPOV";
    private static final String LONGCARD= "api/MakeCard/AddMakeCard";
    private static final String LONGCARCARD = "api/MakeCard/AddVehicleInfo";
    private static final String GetMakeCardList = "api/MakeCard/GetMakeCardList";
    private static final String GetVehicleInfoList = "api/MakeCard/GetVehicleInfoList";
    private static final String GetIMList = "api/IncidentalMotion/GetIMList";
    private static final String ForgetPwd = "api/User/ForgetPwd";
    private static final String GetIMInfo = "api/IncidentalMotion/GetIMInfo";
    private static final String GetMakeCardInfoList = "api/MakeCard/GetMakeCardInfoList";
    private static final String BackCard = "api/MakeCard/BackCard";
    private static final String GetWEGList = "api/Service/GetWEGList";
    private static final String AddWEG = "api/Apply/AddWEG";
    private static final String GetPMAll = "api/PM/GetPMAll";
    private static final String GetRFIDPoint = "api/RFID/GetRFIDPoint";
    private static final String GetRFIDPointTrajectory = "api/RFID/GetRFIDPointTrajectory";
    /**
     * This differs from GetWEGList only in the controller segment: Apply here, Service there.
     */
    private static final String GetWEGList_Apply= "api/Apply/GetWEGList";

    /**
     * Each getter rebuilds the URL on every call, so a change to wit.server applies to the next
     * URL fetched.
     */
    public static String getNEWS() {
        return getHttpHead() + NEWS;
    }

    public static String getHOTNEWS() {
        return getHttpHead() + HOTNEWS;
    }

    public static String getREGISTER() {
        return getHttpHead() + REGISTER;
    }

    public static String getADDBUILDING() {
        return getHttpHead() + ADDBUILDING;
    }

    public static String getLOGIN() {
        return getHttpHead() + LOGIN;
    }

    public static String getUPDATEPWD() {
        return getHttpHead() + UPDATEPWD;
    }

    public static String getTOPARKAPP() {
        return getHttpHead() + TOPARKAPP;
    }

    public static String getTEMPAPP() {
        return getHttpHead() + TEMPAPP;
    }

    public static String getLONGCARD() {
        return getHttpHead() + LONGCARD;
    }
    public static String getLONGCARCARD() {
        return getHttpHead() + LONGCARCARD;
    }
    public static  String getGetMakeCardList(){
        return getHttpHead()+GetMakeCardList;
    }
    public static  String getGetVehicleInfoList(){
        return getHttpHead()+GetVehicleInfoList;
    }

    public static String getGetIMList() {
        return getHttpHead() + GetIMList;
    }

    public static  String getForgetPwd(){return getHttpHead()+ForgetPwd;}

    public static  String getGetIMInfo(){return getHttpHead()+GetIMInfo;}
    public static  String getGetMakeCardInfoList(){return getHttpHead()+GetMakeCardInfoList;}
    public static  String getBackCard(){return getHttpHead()+BackCard;}
    public static  String getGetWEGList(){return getHttpHead()+GetWEGList;}
    public static  String getAddWEG(){return getHttpHead()+AddWEG;}
    public static  String getGetPMAll(){return getHttpHead()+GetPMAll;}
    public static  String getGetRFIDPoint(){return getHttpHead()+GetRFIDPoint;}
    public static  String getGetRFIDPointTrajectory(){return getHttpHead()+GetRFIDPointTrajectory;}
    public static  String getGetWEGList_Apply(){return getHttpHead()+GetWEGList_Apply;}
}
