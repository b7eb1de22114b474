/*
 * Base for parameter objects sent to the server. Its actionCode is taken from the overridable
 * getActionCode during construction. As a Parcelable it writes and reads no fields, and CREATOR
 * rebuilds a base instance.
 */
package com.galdara.netconnect.actionParams;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 请求数据配置基类
 * </p>
 * 传递到服务器的参数使用此对象
 *
 */
public class BaseRequestParams implements Parcelable, Serializable {
    /**
     * Transient, so Java serialization skips it; the Parcel constructor leaves it null.
     */
    public transient String actionCode;

    protected BaseRequestParams(Parcel source) {
    }

    public BaseRequestParams() {
        actionCode = getActionCode();
    }

    public String getActionCode() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<BaseRequestParams> CREATOR = new Parcelable
            .Creator<BaseRequestParams>() {
        @Override
        public BaseRequestParams createFromParcel(Parcel source) {
            return new BaseRequestParams(source);
        }

        @Override
        public BaseRequestParams[] newArray(int size) {
            return new BaseRequestParams[size];
        }
    };
}
