/*
 * Stand-in for the ChinaUMS UnifyPay listener, not the real library.
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
