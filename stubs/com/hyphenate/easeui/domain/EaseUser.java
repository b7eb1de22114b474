/*
 * Stand-in for the chat UI kit's EaseUser (com.hyphenate.easeui.domain), not the real library: a
 * chat user name with the nickname shown for it.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nickname;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
