/*
 * Request and response shapes for one server call: the RequestParams fields are sent, and
 * ResponseParams receives the answer with its payload in data.
 */
package com.galdara.inputpasswdlib.net.params;

import com.galdara.netconnect.actionParams.BaseRequestParams;
import com.galdara.netconnect.actionParams.BaseResponse;

/**
 * card-mgr/cipher-text-exchange: the RSA cipher text of the PIN block goes up, cipherText2 comes
 * back.
 */
public class PinEncryptParams {

    public static class RequestParams extends BaseRequestParams {
        public String userName;
        public String cipherText;
        public String cardNo;
        public String sign;
        public String appid;
        public String clientDateTime;
        public String saltVal;
    }

    public static class ResponseParams extends BaseResponse {
        public Data data;

        /**
         * Exposes the typed data field through BaseResponse's generic accessor; the result is null
         * when the answer carried no data.
         */
        @Override
        public Object getData() {
            return data;
        }
    }

    public static class Data {
        public String cipherText2;
    }
}
