/*
 * Stand-in for the ChinaUMS UnifyPay plugin, not the real library: a payment request is answered
 * on the main thread through the listener, unpaid ("1000", cancelled).
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private static final String RESULT_CODE = "1000";
    private static final String RESULT_INFO = "用户取消支付";

    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and opens nothing; the real plugin passes its data to the chosen pay
     * channel.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(RESULT_CODE, RESULT_INFO);
                }
            }
        });
    }
}
