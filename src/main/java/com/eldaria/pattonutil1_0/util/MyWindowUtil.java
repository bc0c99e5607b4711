/*
 * Reads the current screen width in pixels from the display metrics of the context's resources.
 */
package com.eldaria.pattonutil1_0.util;

import android.content.Context;

public class MyWindowUtil {
    /** 屏幕宽度（px） */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
