/*
 * Hosts the PIN keyboard that ExtPKBAPI.callEncryptKeyBoard starts, reading a JSON ExtPKBRequest
 * from the "request_data" extra. When the keyboard reports a complete password, it returns the raw
 * password if encrypt is "0". Otherwise it encrypts the password with CryptoUtils.encryptPin and
 * exchanges it through service.exchangeCipherText for cipherText2. A success is reported both as
 * activity result 10010 under "encry_data" and through the static callback held by ExtPKBAPI,
 * which is cleared after use. Back or close reports code 0 with null data.
 */
package com.galdara.inputpasswdlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdara.inputpasswdlib.R;
import com.galdara.inputpasswdlib.extInterface.ExtPKBAPI;
import com.galdara.inputpasswdlib.extInterface.ExtPKBRequest;
import com.galdara.inputpasswdlib.net.params.PinEncryptParams;
import com.galdara.inputpasswdlib.net.progressbar.ProgressSubscriber;
import com.galdara.inputpasswdlib.shrink.CryptoUtils;
import com.galdara.inputpasswdlib.shrink.JsonUtils;
import com.galdara.netconnect.actionParams.BaseResponse;
import com.galdara.netconnect.manager.NetConnectManager;

public class KeyBoardView extends BaseActivity implements com.galdara.inputpasswdlib.view.KeyBoardView.OnPasswdInputListener {

    private com.galdara.inputpasswdlib.view.KeyBoardView keyBoardView;
    private ExtPKBRequest request;

    @Override
    int getLayoutId() {
        return R.layout.layout_passwd_input_panel_passwdlib;
    }

    @Override
    void initViews() {
        // The network manager is set up here so it is ready before any exchange request.
        NetConnectManager.getInstance().defaultInit(getApplication());
        keyBoardView = findViewById(R.id.ll_key_input_board);
        keyBoardView.setOnPasswdListener(this);
    }

    @Override
    void initData() {
        String json = getIntent().getStringExtra("request_data");
        // Without input, the activity finishes with result 10011 and an error message, returning
        // before request is parsed; the callback is not invoked.
        if (TextUtils.isEmpty(json)) {
            setResult(10011, new Intent().putExtra("error_Info", "输入参数错误"));
            finish();
            return;
        }
        request = JsonUtils.fromJson(json, ExtPKBRequest.class);
    }

    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The callback is nulled after reporting 0, so a later finishWithData cannot notify it
        // again.
        if (ExtPKBAPI.getEncryptDataRecall() != null) {
            ExtPKBAPI.getEncryptDataRecall().comonResult(0, null);
            ExtPKBAPI.setEncryptDataRecall(null);
        }
    }

    @Override
    public void onPasswordComplete(String password) {
        // Comparing from the constant side tolerates a null encrypt; any value other than "0",
        // including null, takes the encryption path.
        if ("0".equals(request.encrypt)) {
            finishWithData(password);
            return;
        }
        String cipherText2 = CryptoUtils.encryptPin(password, request.accountNo);
        // Added to disposables so the request is disposed when the activity is destroyed.
        addDisposable(service.exchangeCipherText(request.userName, cipherText2, request.accountNo, request.appid, request.sign, request.timeStamp, request.saltVal)
                .subscribeWith(new ProgressSubscriber<BaseResponse>(true, KeyBoardView.this, true) {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        PinEncryptParams.ResponseParams encryptRsp = (PinEncryptParams.ResponseParams) response;
                        if (encryptRsp != null && response != null && encryptRsp.getData() != null) {
                            finishWithData(((PinEncryptParams.Data) encryptRsp.getData()).cipherText2);
                        } else {
                            // The keyboard is reset so the user can enter the PIN again after a
                            // failed exchange.
                            keyBoardView.reset();
                            showToast("密码加密失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        keyBoardView.reset();
                        showToast(t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                }));
    }

    /**
     * The data goes out twice under the same "encry_data" key, as an Intent extra for
     * onActivityResult and as a Bundle for the callback; finish is called before the callback
     * fires.
     */
    void finishWithData(String data) {
        setResult(10010, new Intent().putExtra("encry_data", data));
        Bundle bundle = new Bundle();
        bundle.putString("encry_data", data);
        finish();
        if (ExtPKBAPI.getEncryptDataRecall() != null) {
            ExtPKBAPI.getEncryptDataRecall().comonResult(10010, bundle);
            ExtPKBAPI.setEncryptDataRecall(null);
        }
    }
}
