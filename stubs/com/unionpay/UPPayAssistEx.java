package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.lang.reflect.Method;

/**
 * Stands in for the UnionPay payment plugin, which cannot be had here. Installing always works;
 * a payment started ends unpaid, as the plugin ends one: "fail" comes back to the host's
 * onActivityResult as "pay_result", unless a test has called setPaid(true).
 */
public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private static boolean installed;
    private static boolean paid;

    public static boolean installUPPayPlugin(Context context) {
        installed = true;
        return true;
    }

    /**
     * Starts paying the order orderInfo; PLUGIN_NOT_FOUND until the plugin is installed. The
     * answer comes to the host afterwards, on its main thread.
     */
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        if (!installed) {
            return PLUGIN_NOT_FOUND;
        }
        final Intent data = new Intent().putExtra("pay_result", paid ? "success" : "fail");
        new Handler(activity.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return PLUGIN_VALID;
    }

    /**
     * For tests only: whether payments count as paid.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
