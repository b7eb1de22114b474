/*
 * Hands a payment to the UnifyPay plugin and later maps the plugin's result code to the JSON
 * answer the page receives. onResult uses YinlianUtil.payJson, so both payment paths answer in the
 * same shape.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

/**
 * 银商支付 (ChinaUMS UnifyPay): the page's payment channel and parameters go to the plugin, whose
 * listener gets the result code.
 */
public class YinlianNewUtil {

    public static void pay(Activity activity, String payment, String parameters) {
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = payment;
        request.payData = parameters;
        // Sending only starts the payment. The outcome arrives later, and onResult turns it into
        // JSON.
        UnifyPayPlugin.getInstance(activity).sendPayRequest(request);
    }

    /**
     * The JSON the page gets: {"code": resultCode, "msg": what it means}; "0000" is paid, "1000"
     * cancelled, any other code a failure.
     */
    public static String onResult(String resultCode) {
        String msg;
        if ("0000".equals(resultCode)) {
            msg = "支付成功";
        } else if ("1000".equals(resultCode)) {
            msg = "用户取消支付";
        } else {
            msg = "支付失败";
        }
        // An unknown or null code is reported as a failure, and the code itself is passed through
        // unchanged.
        return YinlianUtil.payJson(resultCode, msg);
    }
}
