/*
 * Groups string and time helpers with an app version check. MD5 hashes text to uppercase hex, and
 * the date helpers format or parse local dates and compare spans in whole days. The version check
 * starts in getHtmlToCompareVersion, which posts an asynchronous request for a store web page
 * through CallServer. On success the page text goes to getHtmelVersionCode, and the parsed number
 * is compared with the installed versionCode from getVersionCode. compareCode then shows an update
 * dialog or, when tip is set, an up-to-date notice. getHtml together with the no-argument
 * getHtmelVersionCode does the same fetch and parse synchronously.
 */
package daldania.com.wit.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import daldania.com.wit.R;
import daldania.com.wit.http.CallServer;
import daldania.com.wit.http.HttpListener;
import daldania.com.wit.http.MyHttpListener;
import daldania.com.wit.view.CustomDialog;

public class MyStringUtil {
    public final static String MD5(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under another charset. A null s throws inside the try, and the method returns null.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // Each digest byte becomes two uppercase hex digits, high nibble first. The & 0xf
            // masks away sign extension, so byte -1 (0xFF) gives "FF", and a 16-byte digest yields
            // 32 characters.
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String fromatPartTimeV(long time) {
        // Built on each call and takes milliseconds. The slash-separated pattern matches the one
        // getTimeMilisV parses.
        SimpleDateFormat formatPart = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String formatTime = "";
        try {

            try {
                formatTime = formatPart.format(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("fromatPartTime---时间转换");
                formatTime = "00";
            }
        } catch (Throwable e) {


        }
        return formatTime;
    }

    /**
     * Parses a year-month-day string into the epoch milliseconds of local midnight on that day;
     * getTimeMilisV does the same for slash-separated input.
     */
    public static long getTimeMilisH(String dateTime){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            MyLogUtil.i("getTimeMilis--" + e.getMessage());
            e.printStackTrace();
        }
        return date.getTime();
    }
    public static long getTimeMilisV(String dateTime){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            MyLogUtil.i("getTimeMilis--" + e.getMessage());
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Integer division truncates toward zero, so the span counts only whole days: 36 hours apart
     * gives dur 1, which is less than days 2. A negative span also rounds toward zero, and the
     * divisor 86,400,000 fits in an int.
     */
    public static boolean compareDays(long startTime, long endTime, int days){
            long dur = (endTime - startTime)/(1000*3600*24) ;
        return dur < days;

    }

    /**
     * Applies the same whole-day test as compareDays with the current time as the start, so end
     * must be epoch milliseconds. A past end gives a zero or negative dur and returns true for any
     * positive days.
     */
    public static boolean compareNowDays(long end, int days){

        Date date=new Date();
        long nowtime=date.getTime();
        long dur = (end - nowtime)/(1000*3600*24) ;
        return dur < days;

    }
    public static  boolean compareToDay(long time){


        long today = System.currentTimeMillis();
        // True when time is at least 24 hours before now, boundary included; a time 23 hours back
        // returns false.
        if(time +3600*24*1000 <= today){
            return true ;// 比当前时间早一天以上
        }else {
            return false;
        }
    }


    /**
     * Blocking network read on the calling thread, which on Android must not be the main thread.
     */
    public static String getHtml(){

        StringBuilder builder = null;
        try {
            URL url = new URL("http://a.app.qq.com/o/simple.jsp?pkgname=com.xzwit.app");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            InputStream is =con.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            builder = new StringBuilder();
            String line = null;
            // readLine strips line breaks and they are not added back, so the result is one joined
            // line, which is enough for the token search.
            while((line = br.readLine())!=null){
                builder.append(line);

            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.i("Exception--" + e.getMessage());
            builder = null;
        }
        // Any failure, from opening the connection to reading, yields null rather than partial
        // text.
        return builder==null? null:builder.toString();
    }

    /**
     * Compares plain ints: an installed 56 against a parsed 57 shows the update dialog. Equal or
     * higher codes show the notice only when tip is true, and otherwise nothing is shown.
     */
    public static void compareCode(final Context context, boolean tip, int myVersionCode, int myHtmlVersionCode) {
        MyLogUtil.i("MyStringUtil.getVersionCode(context)--"+myVersionCode);
        MyLogUtil.i("MyStringUtil.getHtmelVersionCode()--"+ myHtmlVersionCode);
        if(myVersionCode < myHtmlVersionCode){
            MyLogUtil.e("999","myVersionCode < myHtmlVersionCode");
            final CustomDialog dialog = new CustomDialog(context, 300, 200, R.layout.activity_dialog_alert,
                    R.style.Theme_dialog);
            TextView exitsure = (TextView) dialog.findViewById(R.id.exitsure);
            TextView exittext = (TextView) dialog.findViewById(R.id.exittex);
            TextView exitdis = (TextView) dialog.findViewById(R.id.exitdis);
            exittext.setText("发现新版本，是否更新？\n注：下载后请安装");
            exitsure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    dialog.dismiss();
                    Uri uri = Uri
                            .parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.xzwit.app");
                    // ACTION_VIEW on the page URI lets any app that handles web links open it. If
                    // none can, startActivity throws and the failure is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        MyLogUtil.e("999","手机没有默认浏览器");
                    }
                }
            });
            exitdis.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if(tip){

            final CustomDialog dialog = new CustomDialog(context, 300, 200, R.layout.activity_dialog_noexit,
                    R.style.Theme_dialog);
            TextView exitsure = (TextView) dialog.findViewById(R.id.exitsure);
            TextView exittext = (TextView) dialog.findViewById(R.id.exittex);

            exittext.setText("已是最新版本");
            exitsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

     }

    public static void getHtmlToCompareVersion(final Context context, final boolean tip){
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.xzwit.app";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Connecting times out after 10000 ms. Only onSucceed is overridden here, so no dialog
        // appears unless a response arrives.
        request.setConnectTimeout(10000);
        HttpListener<String> httpListener = new MyHttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                MyLogUtil.i("--接受响应--" + result); // 响应结果

                MyLogUtil.e("");
                // compareCode runs inside the success callback, so context must still be able to
                // show a dialog when the response comes back.
                compareCode(context,tip,getVersionCode(context),getHtmelVersionCode(result));
            }
        };
        CallServer.getRequestInstance().add(context, 0, request, httpListener, false, false);
    }
    /**
     * Returns 0 when the package lookup fails. That is below any positive parsed code, so the
     * update dialog would be shown.
     */
    public static int getVersionCode(Context context) {
        try {
           PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Falls back to the string "0" when the package cannot be found.
     */
    public static String getVersionName(Context context)
    {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }

    }
    /**
     * Reads the two characters starting two places after the first "versionCode" token. For text
     * like versionCode":57, the slice after the token is "\":57," and substring(2,4) is "57", so
     * only two-digit codes read correctly. A null page, or one without a readable code, yields 1,
     * and flag is only logged.
     */
    public static int getHtmelVersionCode(String html){

                    // The default of 1 stays at or below any installed code of 1 or more, so a
                    // failed read leads compareCode to show no update prompt.
                    int i = 1;
                    if(html==null){
                        MyLogUtil.e("999","getHtmelVersionCode html == null");
                    }else {
                       boolean flag = html.contains("“互联网+”、");
                        MyLogUtil.e("999","getHtmelVersionCode flag:"+flag);
                        String[] htmls = html.split("versionCode");
                        // The single catch covers several cases: a missing token (array index), a
                        // page ending within four characters of the token (string index), and
                        // non-digit text (number format).
                        try {
                            i = Integer.parseInt(htmls[1].substring(2,4));
                        } catch (RuntimeException e) {
                            MyLogUtil.e("999","getHtmelVersionCode no versionCode:"+e.getMessage());
                        }
                    }

               return i;
    }


    /**
     * Parses the same way as the overload above, but fetches the page itself through getHtml, so
     * it blocks for the whole network round trip.
     */
    public static int getHtmelVersionCode(){

                String html = getHtml();
                int i = 1;
               if(html==null){
                        MyLogUtil.e("999","getHtmelVersionCode html == null");
                }else {
                    boolean flag = html.contains("“互联网+”、");
                     MyLogUtil.e("999","getHtmelVersionCode flag:"+flag);
                     String[] htmls = html.split("versionCode");
                     try {
                         i = Integer.parseInt(htmls[1].substring(2,4));
                     } catch (RuntimeException e) {
                         MyLogUtil.e("999","getHtmelVersionCode no versionCode:"+e.getMessage());
                     }
                }

        return i;
    }

}
