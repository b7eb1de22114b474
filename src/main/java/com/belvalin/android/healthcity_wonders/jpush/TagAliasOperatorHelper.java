/*
 * Passes alias requests to JPush through one shared instance. Only setting an alias is supported;
 * any other request is logged and ignored.
 */
package com.belvalin.android.healthcity_wonders.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands tag and alias requests to JPush. The caller's sequence goes with each request, and JPush
 * reports it back with the result.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    /** 设置: replaces what is set. */
    public static final int ACTION_SET = 2;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        Logger.i(TAG, "sequence:" + sequence + "," + tagAliasBean);
        // Both conditions must hold. A bean with action ACTION_SET but isAliasAction false falls
        // through to the log branch.
        if (tagAliasBean.action == ACTION_SET && tagAliasBean.isAliasAction) {
            // JPush delivers the result asynchronously with this same sequence, so the caller can
            // match it to its request.
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else {
            Logger.i(TAG, "unsupported action:" + tagAliasBean.action);
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", alias=" + alias
                    + ", isAliasAction=" + isAliasAction + "}";
        }
    }
}
