/*
 * Stand-in for the elder-care SDK's entry screen, not the real library: it shows the idCard it was
 * given and holds the session cookie that the SDK's requests would carry.
 */
package homeland.wanda.com.kehulibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SDKMainActivity extends Activity {
    private String cookie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cookie = getIntent().getStringExtra("cookie");
        TextView idCard = new TextView(this);
        idCard.setText(getIntent().getStringExtra("idCard"));
        setContentView(idCard);
    }
}
