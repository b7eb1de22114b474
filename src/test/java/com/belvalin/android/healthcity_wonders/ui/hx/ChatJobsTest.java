/*
 * Exercises the chat bridge calls from the login screen's web page. webLogin sends gotoHome with a
 * chat account and waits until isLoginHx holds its user name. After that, forward and
 * nativePermission calls open a chat or the conversation list, or ask for the unread count.
 * Started screens are taken from the application's queue through started(), and chat screens are
 * built from those intents. EMClient is used directly when a test needs another account, such as
 * the doctor sending a message first.
 */
package com.belvalin.android.healthcity_wonders.ui.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.testing.Page;
import com.belvalin.android.healthcity_wonders.testing.PlatformState;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyChatActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyConversationListActivity;
import com.belvalin.android.healthcity_wonders.ui.login.LoginActivity;
import com.belvalin.android.healthcity_wonders.util.SPUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat with a doctor, the conversation list, the unread count, as the page reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;
    private Page page;

    @Before
    public void openLogin() {
        // Storage is granted before the login activity is built; the conversation-list test
        // revokes it later to reach the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page = Page.of(((BaseWebviewFragment) activity.getSupportFragmentManager().getFragments().get(0)).webView);
    }

    /** The web login with the chat account; waits for the chat sign-in. */
    private void webLogin(String chatPassword) {
        page.send("gotoHome", "{\"username\":\"zhang\",\"password\":\"p\",\"cover_url\":\"\",\"dysj\":1000,"
                + "\"easemob\":{\"username\":\"pat\",\"password\":\"" + chatPassword + "\",\"photo\":\"\",\"nickname\":\"小张\"}}");
        // Sign-in is awaited by polling isLoginHx, which holds the chat user name once it
        // succeeds.
        Await.until(() -> "pat".equals(SPUtils.get(app, "isLoginHx", "")));
    }

    private void forwardEasemob(String docId) {
        page.send("forward", "{\"type\":\"native\",\"toPage\":\"easemob\",\"params\":{\"docId\":\"" + docId + "\",\"docName\":\"王医生\"}}");
    }

    /**
     * Drains the application's started-activity queue until an intent for the given screen
     * appears; intents before it are consumed and lost, and an empty queue fails the test.
     */
    private Intent started(Class<?> screen) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * Starts an EMClient login and ignores its outcome; the callbacks are empty, so nothing here
     * waits for the login to finish.
     */
    private static void chatLogin(String user, String password) {
        EMClient.getInstance().login(user, password, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void signedInEasemobOpensTheChatAndSentMessageShowsInChatAndList() {
        webLogin("chatpw");
        forwardEasemob("doc1");
        Intent chat = started(MyChatActivity.class);
        Bundle bundle = chat.getBundleExtra("conversation");
        assertEquals("doc1", bundle.getString("userId"));
        // The doctor's name from the request is stored as the nickname for the doctor's id.
        assertEquals("王医生", new DemoModel(app).getNickname("doc1"));

        MyChatActivity screen = Robolectric.buildActivity(MyChatActivity.class, chat).setup().get();
        ((EditText) screen.findViewById(R.id.chat_input)).setText("头痛");
        screen.findViewById(R.id.chat_send).performClick();
        ListView messages = screen.findViewById(R.id.chat_messages);
        // Each message row is a map, and the sender is shown by the nickname from the web login's
        // easemob object.
        Map<?, ?> shown = (Map<?, ?>) messages.getAdapter().getItem(0);
        assertEquals("小张: 头痛", shown.get("name") + ": " + shown.get("text"));

        page.send("forward", "{\"type\":\"native\",\"toPage\":\"getConversationList\"}");
        MyConversationListActivity list = Robolectric.buildActivity(MyConversationListActivity.class,
                started(MyConversationListActivity.class)).setup().get();
        // The conversation row is matched through its string form, which must hold the doctor's
        // name and the last message text.
        String row = String.valueOf(((ListView) list.findViewById(R.id.chat_conversations)).getAdapter().getItem(0));
        assertTrue(row, row.contains("name=王医生") && row.contains("message=头痛"));
    }

    @Test
    public void conversationListOpensOnceStorageIsGranted() {
        webLogin("chatpw");
        // With storage denied, the list request first asks for permission; the list screen starts
        // only after the requested permissions are granted.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.send("forward", "{\"type\":\"native\",\"toPage\":\"getConversationList\"}");
        PlatformState.grantRequested(activity);
        started(MyConversationListActivity.class);
    }

    @Test
    public void notSignedInEasemobSignsInWithProgressThenOpensTheChat() {
        // With no chat session, the saved easeUserName and easePassword are used. A progress
        // dialog shows during sign-in and closes once isLoginHx is set, and only then does the
        // chat start.
        SPUtils.put(app, "easeUserName", "pat");
        SPUtils.put(app, "easePassword", "chatpw");
        forwardEasemob("doc1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Await.until(() -> "pat".equals(SPUtils.get(app, "isLoginHx", "")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("doc1", started(MyChatActivity.class).getBundleExtra("conversation").getString("userId"));
    }

    @Test
    public void emptyDocIdGivesTheToast() {
        webLogin("chatpw");
        // An empty doctor id shows a toast instead of starting a chat.
        forwardEasemob("");
        assertEquals("医生聊天账号不存在！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongChatPasswordGivesTheErrorToast() {
        chatLogin("pat", "chatpw");
        EMClient.getInstance().logout(false);
        SPUtils.put(app, "easeUserName", "pat");
        // A wrong saved chat password ends with the dialog closed, an error toast with the failure
        // prefix and isLoginHx left empty.
        SPUtils.put(app, "easePassword", "wrong");
        forwardEasemob("doc1");
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录聊天服务器失败："));
        assertEquals("", SPUtils.get(app, "isLoginHx", ""));
    }

    @Test
    public void unreadCountAndNotificationOfAMessageFromTheDoctor() {
        // The doctor account sends one text to pat and signs out before the web login, so pat has
        // one unread message.
        chatLogin("doc1", "docpw");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("请复诊", "pat"));
        EMClient.getInstance().logout(false);
        webLogin("chatpw");

        String countRequest = "{\"type\":\"getUnReadMsgCount\",\"callBackMethod\":\"onCount\"}";
        page.send("nativePermission", countRequest);

        NotificationManager manager = (NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
        // By now a notification for the message has been posted; its content intent targets
        // LoginActivity and carries the conversation bundle with toUserId pat.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        Bundle conversation = open.getBundleExtra("conversation");
        assertEquals("pat", conversation.getString("toUserId"));
        // After the chat opens with that bundle, the second count request answers 0 where the
        // first answered 1; the list's string form joins both payloads in order.
        Robolectric.buildActivity(MyChatActivity.class, new Intent().putExtra("conversation", conversation)).setup();
        page.send("nativePermission", countRequest);
        assertEquals("[{\"count\":1}, {\"count\":0}]", page.sent("onCount").toString());
    }
}
