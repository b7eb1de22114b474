/*
 * Shows one chat conversation with the user from the intent's "conversation" bundle and sends text
 * messages to that user. onCreate picks the peer's name from the bundle, then from DemoModel. It
 * picks the user's own name from the saved userName, then from the chat client's current user. It
 * then opens the conversation, marks it read and fills the list. showMessages rebuilds every row
 * from the conversation each time, and sending a message triggers it again at once.
 */
package com.belvalin.android.healthcity_wonders.ui.hx.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.belvalin.android.healthcity_wonders.ui.hx.utils.SharedPreferencesUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat with one user, from the "conversation" bundle (chatType, userId, extraUserNike): the
 * messages, each under its sender's name, a text box and a send button. Opening it reads the
 * conversation.
 */
public class MyChatActivity extends AppCompatActivity {

    private String userId;
    private String userNick;
    private String myNick;
    private EMConversation conversation;
    /**
     * This list backs the SimpleAdapter. showMessages clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chat);
        Bundle bundle = getIntent().getBundleExtra("conversation");
        userId = bundle.getString("userId");
        userNick = bundle.getString("extraUserNike");
        if (TextUtils.isEmpty(userNick)) {
            // DemoModel returns userId itself when it has no saved nickname, so the title is never
            // empty when userId is set.
            userNick = new DemoModel(this).getNickname(userId);
        }
        // The user's own chat nickname, saved at the chat sign-in.
        myNick = (String) SharedPreferencesUtils.getParam(this, "userName", "");
        if (TextUtils.isEmpty(myNick)) {
            myNick = EMClient.getInstance().getCurrentUser();
        }
        ((TextView) findViewById(R.id.chat_title)).setText(userNick);

        // true creates the conversation when none exists yet, so the calls below never run on
        // null.
        conversation = EMClient.getInstance().chatManager().getConversation(userId, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();

        // Each row map feeds key "name" to text1 and key "text" to text2 of the two-line list
        // item.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "text"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.chat_messages)).setAdapter(adapter);
        showMessages();

        final EditText input = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // An empty box sends nothing, but text made only of spaces passes this check.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
                input.setText("");
                // Rebuilds the list from the conversation right after sendMessage returns.
                showMessages();
            }
        });
    }

    private void showMessages() {
        rows.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            Map<String, String> row = new HashMap<>();
            // Messages from userId show the peer's nickname; every other message, including the
            // user's own, shows myNick.
            row.put("name", userId.equals(message.getFrom()) ? userNick : myNick);
            row.put("text", ((EMTextMessageBody) message.getBody()).getMessage());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }
}
