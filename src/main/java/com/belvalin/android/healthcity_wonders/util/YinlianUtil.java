/*
 * Starts a UnionPay client payment and translates the client's answer into JSON for the page. pay
 * and onActivityResult come before and after the client's run. payJson builds the {code, msg}
 * object that YinlianNewUtil also uses.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belvalin.android.healthcity_wonders.ui.view.LoadProgress;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 银联支付 (UnionPay client): pay starts the client with the order's tn; its answer comes back to
 * the activity's onActivityResult as the pay_result extra ("success", "fail" or "cancel").
 */
public class YinlianUtil {

    /**
     * The client takes over the screen, so the progress dialog closes once it starts. handler:
     * the caller's, may be null; the pay starts at once.
     */
    public static void pay(Handler handler, LoadProgress loadProgress, Context context, String mode, String tn) {
        // The tn and mode strings go to the client exactly as received.
        UPPayAssistEx.startPay(context, null, null, tn, mode);
        loadProgress.dismiss();
    }

    /**
     * The JSON the page gets: {"code": pay_result, "msg": what it means}.
     */
    public static String onActivityResult(Intent data, Context context, String mode) {
        // data must be non-null and carry extras. A missing pay_result gives a null payResult,
        // which is reported as a failure.
        String payResult = data.getExtras().getString("pay_result");
        String msg;
        // equalsIgnoreCase accepts any letter case, so "SUCCESS" also counts as paid.
        if ("success".equalsIgnoreCase(payResult)) {
            msg = "支付成功";
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            msg = "用户取消了支付";
        } else {
            msg = "支付失败";
        }
        return payJson(payResult, msg);
    }

    /**
     * The page's payment answer: {"code": code, "msg": msg}.
     */
    static String payJson(String code, String msg) {
        // LinkedHashMap keeps insertion order, so code is always written before msg, giving for
        // example {"code":"success","msg":"支付成功"}.
        Map<String, String> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        return new Gson().toJson(result);
    }
}
