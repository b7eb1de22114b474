/*
 * Keeps chat nicknames in a private preferences file keyed by chat user name. Saving the same user
 * name again replaces the nickname.
 */
package com.belvalin.android.healthcity_wonders.ui.hx;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * The chat contacts kept on the device: the nickname the chat screens show for a chat user name.
 */
public class DemoModel {

    private final SharedPreferences contacts;

    public DemoModel(Context context) {
        contacts = context.getSharedPreferences("chat_contacts", Context.MODE_PRIVATE);
    }

    public void saveContact(EaseUser user) {
        // apply writes to disk in the background, but the new value can be read back at once.
        contacts.edit().putString(user.getUsername(), user.getNickname()).apply();
    }

    /**
     * The saved nickname of the user name, or the user name itself when none is saved.
     */
    public String getNickname(String username) {
        return contacts.getString(username, username);
    }
}
