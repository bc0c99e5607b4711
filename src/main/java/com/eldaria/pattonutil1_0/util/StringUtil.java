/*
 * Holds a static tab index that screens share, a check for mainland mobile numbers and a random
 * six-digit code generator.
 */
package com.eldaria.pattonutil1_0.util;

import java.util.Random;

public class StringUtil {
    /** 返回主界面时要切换到的选项卡（1-4），0 为不切换 */
    public static int fragment = 0;

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 六位数字验证码 */
    public static String getCheckCode() {
        // nextInt(1000000) gives 0–999999 and %06d left-pads the result, so 42 becomes "000042".
        return String.format("%06d", new Random().nextInt(1000000));
    }
}
