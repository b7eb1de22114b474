/*
 * Stand-in for the UnionPay client's payment screen, not the real library: it pays nothing and
 * returns at once with the pay_result extra "cancel" (unpaid); an order without tn fails.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail" : UPPayAssistEx.PAY_RESULT;
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
