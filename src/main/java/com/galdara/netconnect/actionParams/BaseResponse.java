/*
 * Base for server replies, holding the status code and message that every reply carries; getData
 * returns null here unless a subclass overrides it.
 */
package com.galdara.netconnect.actionParams;

/**
 * 服务器返回数据基类: {"code":"0000","message":"...","data":{...}}; code "0000" is success.
 * Subclasses declare their own data field and return it from getData.
 */
public class BaseResponse {
    public static final String SUCCESS = "0000";

    public String code;
    public String message;

    public Object getData() {
        return null;
    }
}
