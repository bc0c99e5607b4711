/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.eldaria.pattonutil1_0.util;

import android.content.Context;
import android.widget.Toast;

public class Mytoast {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
