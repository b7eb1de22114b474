/*
 * Stand-in for the UnionPay payment client (UPPayAssistEx), not the real library: startPay opens
 * the stand-in's PayActivity for a result, which answers "cancel" (unpaid).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    static final int REQUEST_CODE = 10;

    static final String PAY_RESULT = "cancel";

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class)
                .putExtra("tn", orderInfo)
                .putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
