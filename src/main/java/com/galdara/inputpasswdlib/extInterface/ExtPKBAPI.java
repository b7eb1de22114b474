/*
 * Static entry point for host apps. Helpers produce the salt, timestamp and signature placed in
 * the request, and toPKBString serializes that request to JSON. callEncryptKeyBoard starts the
 * KeyBoardView activity with the JSON string. The result callback lives in a single static field,
 * so a new call replaces any pending callback, and KeyBoardView reads and nulls it when it
 * reports.
 */
package com.galdara.inputpasswdlib.extInterface;

import android.content.Context;
import android.content.Intent;

import com.galdara.inputpasswdlib.activity.KeyBoardView;
import com.galdara.inputpasswdlib.shrink.CryptoUtils;
import com.galdara.inputpasswdlib.shrink.JsonUtils;

public class ExtPKBAPI {
    //请求密钥安全控件数据
    private static ExtPKBRecall.CommonResultRecall encryptDataRecall;

    /**
     * @param obj 要转为json的对象
     * @return 返回json字符串
     */
    public static String toPKBString(Object obj) {
        return JsonUtils.toJson(obj);
    }


    /**
     * 获取随机数
     */
    public static String getDefaultSaltVal() {
        return CryptoUtils.randomNumber();
    }

    /**
     * 获取时间戳
     */
    public static String getDefaultTimeStamp() {
        return CryptoUtils.timestamp();
    }

    /**
     * 获取签名值
     */
    public static String getDefaultSign(String appid, String accountNo, String timeStamp, String saltVal, String secret) {
        return CryptoUtils.sign(appid, accountNo, timeStamp, saltVal, secret);
    }

    /**
     * 安全控件调用接口
     */
    public static void callEncryptKeyBoard(Context context, String request, ExtPKBRecall.CommonResultRecall recall) {
        Intent intent = new Intent(context, KeyBoardView.class);
        intent.putExtra("request_data", request);
        // Stored before startActivity so the callback is in place when KeyBoardView reports.
        encryptDataRecall = recall;
        context.startActivity(intent);
    }


    public static ExtPKBRecall.CommonResultRecall getEncryptDataRecall() {
        return encryptDataRecall;
    }

    public static void setEncryptDataRecall(ExtPKBRecall.CommonResultRecall encryptDataRecall) {
        ExtPKBAPI.encryptDataRecall = encryptDataRecall;
    }

    /**
     * Same effect as setEncryptDataRecall(null).
     */
    public static void clearRecall(){
        encryptDataRecall = null;
    }

}
