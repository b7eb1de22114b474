/*
 * Declares the call that sends a cipher text together with user, card and signing fields and
 * returns the server's reply as a Flowable.
 */
package com.galdara.inputpasswdlib.shrink;

import android.support.annotation.NonNull;

import com.galdara.netconnect.actionParams.BaseResponse;

import io.reactivex.Flowable;

public interface PinApi {
    /**
     * 交换cipherText
     */
    public Flowable<BaseResponse> exchangeCipherText(@NonNull String userName, @NonNull String cipherText, @NonNull String cardNo, @NonNull String appid, @NonNull String sign, @NonNull String clientDateTime, @NonNull String saltVal);
}
