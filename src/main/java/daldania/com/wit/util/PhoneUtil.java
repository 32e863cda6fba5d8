/*
 * Gathers device identity fields from android.os.Build into one comma-separated string and writes
 * it to the info log. Along the way it tests brand, manufacturer, model and display strings for
 * specific device families, but the log line is the method's only output.
 */
package daldania.com.wit.util;

import android.os.Build;

public class PhoneUtil {
    public static void checkPhoneType(){

            String manufacturer= Build.MANUFACTURER;
            int sdkVersion= Build.VERSION.SDK_INT;
            String model= Build.MODEL;
            String displayStr = Build.DISPLAY;
            String brand= Build.BRAND;
            // Build.VERSION.SDK is the string form of the same API level held in sdkVersion.
            String phoneInfo = "Product: " + Build.PRODUCT;
            phoneInfo += ", CPU_ABI: " + Build.CPU_ABI;
            phoneInfo += ", TAGS: " + Build.TAGS;
            phoneInfo += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
            phoneInfo += ", MODEL: " + Build.MODEL;
            phoneInfo += ", SDK: " + Build.VERSION.SDK;
            phoneInfo += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
            phoneInfo += ", DEVICE: " + Build.DEVICE;
            phoneInfo += ", DISPLAY: " + Build.DISPLAY;
            phoneInfo += ", BRAND: " + Build.BRAND;
            phoneInfo += ", BOARD: " + Build.BOARD;
            phoneInfo += ", FINGERPRINT: " + Build.FINGERPRINT;
            phoneInfo += ", ID: " + Build.ID;
            phoneInfo += ", MANUFACTURER: " + Build.MANUFACTURER;
            phoneInfo += ", USER: " + Build.USER;
            if(model.startsWith("Lenovo")){

            }
            if("Meizu".equals(brand)){

            }
            if (manufacturer != null) {
                // contains is case sensitive, so this matches only a lowercase "samsung" in the
                // manufacturer name.
                if (manufacturer.trim().contains("samsung")) {
                    if (sdkVersion >= 9) {
                        // Lowercasing before the checks excludes any model naming google or nexus,
                        // whatever its case.
                        if (model != null && !model.trim().toLowerCase().contains("google") && !model.trim().toLowerCase().contains("nexus")) {

                            //当前手机是三星手机，且版本为2.3.0或以上。
                        }
                    }
                }
            }
            // DISPLAY is lowercased first, so both "MIUI" and "miui" build strings match.
            if (displayStr != null && displayStr.toLowerCase().contains("miui")) {
            }


            // These compare brand exactly, so a lowercase "xiaomi" would not match.
            if(brand.equals("Xiaomi")&&model.trim().contains("MI 2")){
            }
            if(brand.equals("Xiaomi")&&model.trim().contains("1S")){
            }
            if(brand.equals("Xiaomi")&&model.trim().contains("MI-")){
            }
        MyLogUtil.i("phoneInfo__" + phoneInfo);
    }
}
