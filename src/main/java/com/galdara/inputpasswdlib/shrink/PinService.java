/*
 * Singleton entry point for PinApi that forwards each call unchanged to a PinApiImpl.
 */
package com.galdara.inputpasswdlib.shrink;

import android.support.annotation.NonNull;

import com.galdara.netconnect.actionParams.BaseResponse;

import io.reactivex.Flowable;

public class PinService implements PinApi {
    PinApi impl;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and the private
     * constructor runs once.
     */
    private static PinService INSTANCE = new PinService();

    public static PinService getInstance() {
        return INSTANCE;
    }

    private PinService() {
        impl = new PinApiImpl();
    }

    /**
     * 交换cipherText
     */
    @Override
    public Flowable<BaseResponse> exchangeCipherText(@NonNull String userName, @NonNull String cipherText, @NonNull String cardNo, @NonNull String appid, @NonNull String sign, @NonNull String clientDateTime, @NonNull String saltVal) {
        return impl.exchangeCipherText(userName, cipherText, cardNo, appid, sign, clientDateTime, saltVal);
    }
}
