/*
 * Carries the login answer. Callers compare code with "SUCCESS" and otherwise show message.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * The answer of app/login: code SUCCESS, or an ERROR... / EXCEPTION... code with a message.
 */
public class LoginEntity {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
