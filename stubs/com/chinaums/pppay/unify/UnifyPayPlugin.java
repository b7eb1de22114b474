/*
 * Stand-in for the ChinaUMS UnifyPay plugin, not the real library: a payment request is answered
 * on the main thread through the listener, unpaid ("1000", cancelled) unless a test has set another
 * answer with answer(...).
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private static String resultCode = "1000";
    private static String resultInfo = "用户取消支付";

    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    /** For tests only: the result the next payments give. */
    public static void answer(String code, String info) {
        resultCode = code;
        resultInfo = info;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final String code = resultCode;
        final String info = resultInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, info);
                }
            }
        });
    }
}
