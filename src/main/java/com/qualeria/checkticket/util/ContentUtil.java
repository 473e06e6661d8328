/*
 * Thin static helpers: makeLog writes an info-level log line, and makeToast shows text through the
 * object CustomToast.createToastConfig returns, with null as the second argument.
 */
package com.qualeria.checkticket.util;

import android.content.Context;
import android.util.Log;

import com.qualeria.checkticket.customView.CustomToast;

public class ContentUtil {

    public static void makeLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Shows text in the app's own toast.
     */
    public static void makeToast(Context context, String text) {
        CustomToast.createToastConfig().ToastShow(context, null, text);
    }
}
