/*
 * Checks how the home tab's web page is answered when it asks native code for a payment or for the
 * PIN keyboard. loginToTheHomeTab logs in through the login page, builds MainActivity from the
 * intent the login started and wraps the first tab's web view in a Page. Each test sends
 * nativePermission calls through that Page and reads the answers the page got under its
 * callBackMethod name. The test builds each screen opened for a result itself and feeds that
 * result back with receiveResult.
 */
package com.belvalin.android.healthcity_wonders.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.testing.Page;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.login.LoginActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.galdara.inputpasswdlib.KeyBoardViewTest;
import com.galdara.inputpasswdlib.activity.KeyBoardView;
import com.unionpay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import standin.backend.Backend;

/**
 * The home tab, reached from web login, asks nativePermission for a payment and gets the unpaid
 * answer, also after a pushed page that paid is closed; it asks for the PIN keyboard and gets the
 * exchanged PIN under its inputKey.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Page page;

    @Before
    public void loginToTheHomeTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Page.of(((BaseWebviewFragment) login.getSupportFragmentManager().getFragments().get(0)).webView)
                .send("gotoHome", "{\"username\":\"13800000000\",\"password\":\"123456\"}");
        // MainActivity is built from the intent the login started, so it gets whatever the login
        // handed on.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main = controller.get();
        MainFragment tabs = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // mFragments.get(0) is the first tab, and page.sent only sees calls made into this web
        // view.
        page = Page.of(((BaseWebviewFragment) tabs.mFragments.get(0)).webView);
    }

    @Test
    public void unionPayAnswersUnpaid() {
        page.send("nativePermission", "{\"type\":\"nativePay\",\"callBackMethod\":\"payBack\","
                + "\"params\":{\"payment\":\"uppay\",\"parameters\":{\"tn\":\"201908011200\",\"mode\":\"01\"}}}");
        // The uppay request makes MainActivity start PayActivity for a result; that screen, set up
        // with no input, returns the cancel answer.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PayActivity client = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        shadowOf(main).receiveResult(started.intent, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
        assertEquals("[{\"code\":\"cancel\",\"msg\":\"用户取消了支付\"}]", page.sent("payBack").toString());
    }

    @Test
    public void chinaUmsPayAnswersUnpaidAlsoAfterAPageThatPaidIsClosed() {
        String pay = "{\"type\":\"dongyingUMSPosPay\",\"callBackMethod\":\"payBack\","
                + "\"params\":{\"payment\":\"02\",\"parameters\":{\"orderId\":\"201908011200\"}}}";
        page.send("nativePermission", pay);
        // This payment answers with no activity result and not at once, hence the wait.
        Await.until(() -> !page.sent("payBack").isEmpty());
        assertEquals("[{\"code\":\"1000\",\"msg\":\"用户取消支付\"}]", page.sent("payBack").toString());

        // forward opens /pay.html as a newly added fragment, which is last in the manager's list
        // after idling.
        page.send("forward", "{\"type\":\"H5\",\"toPage\":\"/pay.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        BaseWebviewFragment payPage = (BaseWebviewFragment) fragments.get(fragments.size() - 1);
        Page.of(payPage.webView).send("nativePermission", pay);
        Await.until(() -> !Page.of(payPage.webView).sent("payBack").isEmpty());
        main.onBackPressed();
        // The closed page's webView field turning null shows that back has removed it.
        Await.until(() -> payPage.webView == null);
        page.send("nativePermission", pay);
        // The home page still gets its second answer after the page that paid is gone.
        Await.until(() -> page.sent("payBack").size() == 2);

        page.send("nativePermission", pay);
        // A third home request is sent and the activity is destroyed at once; the count stays at
        // 2, so no answer reaches the page after destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.sent("payBack").size());
    }

    @Test
    public void keyboardGivesThePageTheExchangedPin() throws Exception {
        // The PIN goes through the exchange with the backend, so the backend must run before the
        // keyboard finishes.
        Backend.start();
        page.send("nativePermission", "{\"type\":\"dongyingKeyboard\",\"callBackMethod\":\"pinBack\","
                + "\"params\":{\"inputKey\":\"payPwd\",\"accountNo\":\"6222021234567890123\",\"username\":\"user\"}}");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        KeyBoardView keyboard = Robolectric.buildActivity(KeyBoardView.class, started.intent).setup().get();
        KeyBoardViewTest.type(keyboard, "123456");
        // The screen finishes only after the exchange has answered, which does not happen at once.
        Await.until(keyboard::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        // Only the shape is checked: under payPwd, 16 upper-case hex digits (eight bytes), which
        // the plain 123456 can never match.
        assertTrue(page.sent("pinBack").toString(), page.sent("pinBack").get(0).matches("\\{\"payPwd\":\"[0-9A-F]{16}\"}"));
    }
}
