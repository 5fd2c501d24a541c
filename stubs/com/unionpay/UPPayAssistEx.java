package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Stands in for the UnionPay payment plugin, which cannot be had here. Installing always works;
 * a payment is started but never paid: payResult answers "fail" unless a test has called
 * setPaid(true).
 */
public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private static boolean installed;
    private static boolean paid;
    private static String lastOrder;

    public static boolean installUPPayPlugin(Context context) {
        installed = true;
        return true;
    }

    /**
     * Starts paying the order orderInfo; PLUGIN_NOT_FOUND until the plugin is installed.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        if (!installed) {
            return PLUGIN_NOT_FOUND;
        }
        lastOrder = orderInfo;
        return PLUGIN_VALID;
    }

    /**
     * The result of the last payment started, as the plugin's "pay_result": "success" or "fail";
     * null when none was started.
     */
    public static String payResult() {
        if (lastOrder == null) {
            return null;
        }
        return paid ? "success" : "fail";
    }

    /**
     * For tests only: whether payments count as paid.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
