/*
 * Lists the chat conversations held by EMClient's chat manager in a ListView, one row per
 * conversation. onCreate binds a SimpleAdapter to the rows list once. onResume rebuilds that same
 * list in place from getAllConversations, sorts it by last-message time with the newest first, and
 * notifies the adapter, so the adapter and the click listener always read the current rows. A tap
 * packs the row's user id and name into a Bundle under "conversation" and starts MyChatActivity.
 */
package com.belvalin.android.healthcity_wonders.ui.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's conversations, latest first: name, last message and unread count. A tap
 * opens the chat. The list is read again each time the screen comes back.
 */
public class MyConversationListActivity extends AppCompatActivity {

    /**
     * Shared by the adapter and the click listener; each map holds userId, name, message, unread
     * and time, but only name, message and unread are shown. The list is cleared and refilled
     * rather than replaced, because the adapter keeps this same list object.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_conversation_list);
        // The from keys and to ids pair by index: "name" goes to chat_item_name, "message" to
        // chat_item_message and "unread" to chat_item_unread.
        adapter = new SimpleAdapter(this, rows, R.layout.item_my_conversation,
                new String[]{"name", "message", "unread"},
                new int[]{R.id.chat_item_name, R.id.chat_item_message, R.id.chat_item_unread});
        ListView list = findViewById(R.id.chat_conversations);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", 1);
                // position indexes rows directly, which holds because the adapter shows rows in
                // this same order.
                bundle.putString("userId", rows.get(position).get("userId"));
                bundle.putString("extraUserNike", rows.get(position).get("name"));
                Intent intent = new Intent(MyConversationListActivity.this, MyChatActivity.class);
                intent.putExtra("conversation", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DemoModel model = new DemoModel(this);
        rows.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage last = conversation.getLastMessage();
            int unread = conversation.getUnreadMsgCount();
            Map<String, String> row = new HashMap<>();
            row.put("userId", conversation.conversationId());
            row.put("name", model.getNickname(conversation.conversationId()));
            row.put("message", ((EMTextMessageBody) last.getBody()).getMessage());
            // An empty string rather than "0" leaves the unread view blank when everything is
            // read; 3 unread messages give "3".
            row.put("unread", unread > 0 ? String.valueOf(unread) : "");
            // Kept as text so the map stays String to String; the comparator parses it back to a
            // long.
            row.put("time", String.valueOf(last.getMsgTime()));
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                // Putting b before a reverses the order: for a with time 1000 and b with time 2000
                // the result is positive, so the 2000 row sorts first.
                return Long.compare(Long.parseLong(b.get("time")), Long.parseLong(a.get("time")));
            }
        });
        // Needed after the in-place refill; without it the ListView keeps drawing the old rows.
        adapter.notifyDataSetChanged();
    }
}
