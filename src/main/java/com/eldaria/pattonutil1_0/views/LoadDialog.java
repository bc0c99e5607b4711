/*
 * Keeps at most one non-cancelable progress dialog in a static field. start() first dismisses any
 * dialog still held and then shows a new one bound to the given context.
 */
package com.eldaria.pattonutil1_0.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** 一个模态的加载对话框；stop() 可重复调用 */
public class LoadDialog {
    private static Dialog dialog;

    public static void start(Context context) {
        stop();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void stop() {
        if (dialog != null) {
            try {
                // A dismiss that throws is only printed. The field is cleared below either way, so
                // the next start() begins fresh.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
