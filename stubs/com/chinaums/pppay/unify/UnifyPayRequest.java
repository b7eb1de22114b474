/*
 * Stand-in for the ChinaUMS UnifyPay request, not the real library: the pay channel and the
 * order data the payment page gives.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
