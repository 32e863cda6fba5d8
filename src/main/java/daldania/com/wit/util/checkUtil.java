/*
 * Validates a mobile number by pattern and a password by length, 6 to 24 characters, rejecting
 * null or empty.
 */
package daldania.com.wit.util;

import android.text.TextUtils;

public class checkUtil {

    public static boolean checkPhone(String mobile) {
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // matches needs the whole string to fit, so exactly 11 digits such as 13812345678; null
        // throws.
        return (mobile.matches(telRegex));
    }

    /**
     * 验证密码
     *
     * @param pwd
     * @return
     */
    public static boolean checkPwd(String pwd) {
        return !TextUtils.isEmpty(pwd) && ((pwd.length() >= 6) && (pwd
                .length() <= 24));
    }

}
