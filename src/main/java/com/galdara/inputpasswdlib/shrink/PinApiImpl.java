/*
 * Copies each argument into a PinEncryptParams request object and posts it to the cipher-text
 * exchange path through ServerConnectUtils. The reply is parsed into
 * PinEncryptParams.ResponseParams and passed through a new ResponseTransformer.
 */
package com.galdara.inputpasswdlib.shrink;

import android.support.annotation.NonNull;

import com.galdara.inputpasswdlib.net.ResponseTransformer;
import com.galdara.inputpasswdlib.net.params.PinEncryptParams;
import com.galdara.netconnect.actionParams.BaseResponse;
import com.galdara.netconnect.manager.ServerConnectUtils;

import io.reactivex.Flowable;

public class PinApiImpl implements PinApi{
    @Override
    public Flowable<BaseResponse> exchangeCipherText(@NonNull String userName, @NonNull String cipherText, @NonNull String cardNo, @NonNull String appid, @NonNull String sign, @NonNull String clientDateTime, @NonNull String saltVal) {
        PinEncryptParams.RequestParams requestParams = new PinEncryptParams.RequestParams();
        requestParams.userName = userName;
        requestParams.cipherText = cipherText;
        requestParams.cardNo = cardNo;
        requestParams.sign = sign;
        requestParams.appid = appid;
        requestParams.clientDateTime = clientDateTime;
        requestParams.saltVal = saltVal;

        // The path is appended to the host value with no separator, so that value must end in a
        // slash for the URL to be well formed.
        return ServerConnectUtils.postRequest(Urls.HOST.value()+"card-mgr/cipher-text-exchange"
                , requestParams, PinEncryptParams.ResponseParams.class, new ResponseTransformer());
    }
}
