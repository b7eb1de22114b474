/*
 * Tests the PIN keyboard activity, both through the ExtPKBAPI entry points and when built straight
 * from a request_data extra. request builds a signed request string whose encrypt flag picks plain
 * or exchanged output, open starts the screen on such a string, and type presses digits on the
 * shuffled grid. Results are checked as the activity result and through recall, which stores the
 * code and Bundle into the test's fields. clearRecall runs after every test so that a recall
 * ExtPKBAPI still holds cannot reach the next one.
 */
package com.galdara.inputpasswdlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.belvalin.android.healthcity_wonders.testing.Await;
import com.galdara.inputpasswdlib.activity.KeyBoardView;
import com.galdara.inputpasswdlib.extInterface.ExtPKBAPI;
import com.galdara.inputpasswdlib.extInterface.ExtPKBRecall;
import com.galdara.inputpasswdlib.extInterface.ExtPKBRequest;
import com.galdara.inputpasswdlib.shrink.CryptoUtils;
import com.galdara.inputpasswdlib.shrink.GridKeyboardAdapter;
import com.galdara.inputpasswdlib.view.PasswdEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.Backend;
import standin.backend.PinExchange;

/** The PIN keyboard screen, its results and the cipher-text exchange with the PIN server. */
@RunWith(RobolectricTestRunner.class)
public class KeyBoardViewTest {
    private static final String PAN = "6222021234567890123";
    private static final String SECRET = "YOUR_APP_SECRET";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Starts at -1 so that a recall that never ran differs from one that ran with code 0.
     */
    private int resultCode = -1;
    private Bundle resultData;
    private final ExtPKBRecall.CommonResultRecall recall = (code, data) -> {
        resultCode = code;
        resultData = data;
    };

    @After
    public void clearRecall() {
        ExtPKBAPI.clearRecall();
    }

    @Test
    public void typedPinWithoutEncryptionComesBackThroughResultAndCallback() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Encrypt flag 0 asks for the PIN back as typed; callEncryptKeyBoard starts the screen
        // from caller, and the test builds it from that recorded intent.
        ExtPKBAPI.callEncryptKeyBoard(caller, request("0", SECRET), recall);
        Intent started = shadowOf(caller).getNextStartedActivity();
        KeyBoardView screen = Robolectric.buildActivity(KeyBoardView.class, started).setup().get();
        type(screen, "90817");
        // Five digits leave the screen open, and the sixth completes the pad and finishes it.
        assertFalse(screen.isFinishing());
        type(screen, "2");
        assertTrue(screen.isFinishing());
        // 10010 is the success code, both on the activity result and in the recall, with the PIN
        // under encry_data.
        assertEquals(10010, shadowOf(screen).getResultCode());
        assertEquals("908172", shadowOf(screen).getResultIntent().getStringExtra("encry_data"));
        assertEquals(10010, resultCode);
        assertEquals("908172", resultData.getString("encry_data"));
        // Once it has delivered, ExtPKBAPI no longer holds the recall.
        assertNull(ExtPKBAPI.getEncryptDataRecall());
    }

    @Test
    public void aFullPadTakesNoMoreDigitsAndCompletesOnce() {
        KeyBoardView screen = open(request("0", SECRET));
        List<String> completed = new ArrayList<>();
        ((com.galdara.inputpasswdlib.view.KeyBoardView) screen.findViewById(R.id.ll_key_input_board))
                .setOnPasswdListener(new com.galdara.inputpasswdlib.view.KeyBoardView.OnPasswdInputListener() {
                    public void onPasswordComplete(String password) {
                        completed.add(password);
                    }

                    public void onCloseClicked() {
                    }
                });
        // The seventh digit is dropped: the listener sees a single completion with the first six
        // digits.
        type(screen, "1234567");
        assertEquals(Collections.singletonList("123456"), completed);

        PasswdEditText field = new PasswdEditText(app);
        // PasswdEditText also caps its text at six characters, so 1234567 is kept as 123456.
        field.setText("1234567");
        assertEquals("123456", field.getText().toString());
        // Drawing into a 300 by 50 bitmap only has to finish without an exception.
        field.draw(new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void refusedExchangeShowsTheServerMessageAndClearsThePad() throws Exception {
        Backend.start();
        // Encrypt flag 1 sends the PIN to the exchange, and signing with a different secret makes
        // the sign fail there.
        KeyBoardView screen = open(request("1", "not the secret"));
        type(screen, "123456");
        // The toast shows the server's message and comes later, hence the wait.
        Await.until(() -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The pad is cleared and the screen stays open for another try.
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_passwd_input)).getText().toString());
    }

    @Test
    public void closeAndMissingRequestDataGiveTheirResults() {
        KeyBoardView screen = open(request("0", SECRET));
        // Set after open, so the close result reaches this recall.
        ExtPKBAPI.setEncryptDataRecall(recall);
        screen.findViewById(R.id.iv_close_icon).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, resultCode);
        assertNull(resultData);

        // Empty request data finishes the screen during setup with 10011 and an error_Info text.
        KeyBoardView empty = open("");
        assertTrue(empty.isFinishing());
        assertEquals(10011, shadowOf(empty).getResultCode());
        assertEquals("输入参数错误", shadowOf(empty).getResultIntent().getStringExtra("error_Info"));
    }

    /**
     * Tracing nibbles: 3 xor 1 gives 2 and F xor 5 gives A, so the fields yield 06122662A9876FED;
     * the PAN field takes 123456789012 from the 19-digit PAN after dropping its last digit 3.
     */
    @Test
    public void pinBlockIsPinFieldXorPanField() throws Exception {
        // 06123456FFFFFFFF xor 0000123456789012 (the 12 PAN digits before the check digit)
        assertEquals("06122662A9876FED", PinExchange.pinBlock(CryptoUtils.encryptPin("123456", PAN)));
    }

    /**
     * appid, accountNo, timeStamp and saltVal are signed with secret, so passing anything other
     * than SECRET yields a sign the exchange refuses.
     */
    private String request(String encrypt, String secret) {
        ExtPKBRequest request = new ExtPKBRequest();
        request.userName = "user";
        request.accountNo = PAN;
        request.appid = "YOUR_APP_ID";
        request.timeStamp = ExtPKBAPI.getDefaultTimeStamp();
        request.saltVal = ExtPKBAPI.getDefaultSaltVal();
        request.sign = ExtPKBAPI.getDefaultSign(request.appid, request.accountNo, request.timeStamp, request.saltVal, secret);
        request.encrypt = encrypt;
        return ExtPKBAPI.toPKBString(request);
    }

    private KeyBoardView open(String requestData) {
        // The screen reads its request only from the request_data extra.
        Intent intent = new Intent(app, KeyBoardView.class).putExtra("request_data", requestData);
        return Robolectric.buildActivity(KeyBoardView.class, intent).setup().get();
    }

    /** Clicks the shuffled pad's key of each digit. */
    public static void type(KeyBoardView screen, String digits) {
        // The keys are shuffled, so each digit's position is found by searching the adapter's
        // items for the entry whose num equals it.
        GridView grid = screen.findViewById(R.id.gv_key_board);
        GridKeyboardAdapter adapter = (GridKeyboardAdapter) grid.getAdapter();
        for (char digit : digits.toCharArray()) {
            int key = 0;
            while (!String.valueOf(digit).equals(adapter.items.get(key).get("num"))) {
                key++;
            }
            // The found position serves as both position and id; no view is passed.
            grid.performItemClick(null, key, key);
            // Idling after each key lets whatever the key posted run before the next key.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
