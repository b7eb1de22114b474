package com.belvalin.android.healthcity_wonders.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.testing.Await;
import com.belvalin.android.healthcity_wonders.testing.Page;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.galdara.inputpasswdlib.KeyBoardViewTest;
import com.galdara.inputpasswdlib.activity.KeyBoardView;
import com.unionpay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.Backend;

/**
 * J16 and J17: a pushed page asks nativePermission for a payment and gets the unpaid answer; J18:
 * it asks for the PIN keyboard and gets the exchanged PIN under its inputKey.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private MainActivity main;
    private Page page;

    @Before
    public void openPayPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment tabs = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        BaseWebviewFragment payPage = BaseWebviewFragment.newInstance(HtmlUrl.hostIp + "pay.html", true);
        tabs.startBrotherFragment(payPage);
        shadowOf(Looper.getMainLooper()).idle();
        page = Page.of(payPage.webView);
    }

    @Test
    public void unionPayAnswersUnpaid() {
        page.send("nativePermission", "{\"type\":\"nativePay\",\"callBackMethod\":\"payBack\","
                + "\"params\":{\"payment\":\"uppay\",\"parameters\":{\"tn\":\"201908011200\",\"mode\":\"01\"}}}");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PayActivity client = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        shadowOf(main).receiveResult(started.intent, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
        assertEquals("[{\"code\":\"cancel\",\"msg\":\"用户取消了支付\"}]", page.sent("payBack").toString());
    }

    @Test
    public void chinaUmsPayAnswersUnpaid() {
        page.send("nativePermission", "{\"type\":\"dongyingUMSPosPay\",\"callBackMethod\":\"payBack\","
                + "\"params\":{\"payment\":\"02\",\"parameters\":{\"orderId\":\"201908011200\"}}}");
        Await.until(() -> !page.sent("payBack").isEmpty());
        assertEquals("[{\"code\":\"1000\",\"msg\":\"用户取消支付\"}]", page.sent("payBack").toString());
    }

    @Test
    public void keyboardGivesThePageTheExchangedPin() throws Exception {
        Backend.start();
        page.send("nativePermission", "{\"type\":\"dongyingKeyboard\",\"callBackMethod\":\"pinBack\","
                + "\"params\":{\"inputKey\":\"payPwd\",\"accountNo\":\"6222021234567890123\",\"username\":\"user\"}}");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        KeyBoardView keyboard = Robolectric.buildActivity(KeyBoardView.class, started.intent).setup().get();
        KeyBoardViewTest.type(keyboard, "123456");
        Await.until(keyboard::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        assertTrue(page.sent("pinBack").toString(), page.sent("pinBack").get(0).matches("\\{\"payPwd\":\"[0-9A-F]{16}\"}"));
    }
}
