/*
 * Plain holder of public string fields; it does no validation, so missing values stay null.
 */
package com.galdara.inputpasswdlib.extInterface;

/**
 * The keyboard's request, passed as JSON in the "request_data" extra. An encrypt of "0" returns
 * the typed digits as they are; otherwise the PIN is exchanged with the server.
 */
public class ExtPKBRequest {
    public String userName;
    public String accountNo;
    public String appid;
    public String timeStamp;
    public String saltVal;
    public String sign;
    public String encrypt;
}
