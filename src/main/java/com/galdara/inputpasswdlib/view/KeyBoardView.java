/*
 * Combines a PasswdEditText display, a grid of key cells and a close icon into one panel. Grid
 * taps come back as messages on a Handler given to GridKeyboardAdapter: what 1 appends the digit
 * at the tapped index, 2 removes the last digit, and 3 clears everything. The passwd field mirrors
 * the edit text and is rewritten together with it. When the digit count reaches the edit text's
 * password length, the listener receives the full string, and a close-icon tap is passed on as
 * onCloseClicked.
 */
package com.galdara.inputpasswdlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdara.inputpasswdlib.R;
import com.galdara.inputpasswdlib.shrink.GridKeyboardAdapter;

/**
 * Description:密码输入键盘视图
 */
public class KeyBoardView extends LinearLayout {

    private PasswdEditText passwdEditText;
    private ImageView closeIcon;
    private GridView keyBoardGrid;
    private OnPasswdInputListener passwdListener;
    /**
     * Null until the first key event or reset; the TextUtils.isEmpty check in the delete branch
     * covers that case.
     */
    private String passwd;              //模拟存储用户输入的密码
    private GridKeyboardAdapter adapter;
    private Handler handler;

    public KeyBoardView(Context context) {
        super(context);
        init(context, null);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, @Nullable AttributeSet attrs) {
        inflateViews(context, attrs);
        setupListeners(context);
    }

    /**
     * load layout
     *
     * @param context context
     * @param attrs   attrs
     */
    private void inflateViews(Context context, @Nullable AttributeSet attrs) {

        // Inflated with no parent, so layout params from the XML root are dropped; the next lines
        // set MATCH_PARENT on both axes before adding it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_key_board_panel_passwdlib, null);

        LayoutParams initParms = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(initParms);
        addView(contentView);

        int passwdLength = getResources().getInteger(R.integer.default_ev_password_length);

        // Reads the same PasswordEditText styleable as PasswdEditText, so a passwordLength set on
        // this view overrides the integer resource default.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordEditText, 0, 0);
        try {
            passwdLength = typedArray.getInt(R.styleable.PasswordEditText_passwordLength, passwdLength);
        } finally {
            typedArray.recycle();
        }

        closeIcon = contentView.findViewById(R.id.iv_close_icon);
        passwdEditText = contentView.findViewById(R.id.edit_passwd_input);
        // Setting the length here also reinstalls the edit text's length filter, so its digit cap
        // and box count both follow this view's value.
        passwdEditText.setPasswordLength(passwdLength);
        keyBoardGrid = contentView.findViewById(R.id.gv_key_board);

    }

    /**
     * listeners
     *
     * @param context context
     */
    @SuppressLint("HandlerLeak")
    private void setupListeners(Context context) {

        // A no-argument Handler binds to the looper of the thread running the constructor, and
        // handles messages there in posting order.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1://点击数字键时
                        // A full field takes no more digits, so completion fires once.
                        if (passwdEditText.length() == passwdEditText.getPasswordLength()) {
                            break;
                        }
                        // msg.obj is a boxed int used as the position in adapter.items; the
                        // appended digit is that item's "num" entry.
                        int clickTag = (int) msg.obj;
                        passwd = passwdEditText.getText().append(adapter.items.get(clickTag).get(
                                "num"))
                                .toString();
                        passwdEditText.setText(passwd);
                        // Example with length 6: after five digits, the sixth tap makes passwd 6
                        // long and fires onPasswordComplete, while a seventh tap stops at the
                        // full-field check above.
                        if (passwd.length() == passwdEditText.getPasswordLength()) {
                            if (passwdListener != null) {
                                passwdListener.onPasswordComplete(passwd);
                            }
                        }
                        break;

                    case 2://点击删除键时
                        // Deleting from passwd's length relies on passwd and the edit text holding
                        // the same string, which each branch keeps by calling setText right after
                        // changing passwd.
                        if (!TextUtils.isEmpty(passwd) && !passwd.equals("")) {
                            //删除最后一位
                            passwd = passwdEditText.getText().delete(passwd.length() - 1,
                                    passwd.length()).toString();
                            passwdEditText.setText(passwd);
                        }
                        break;
                    case 3://清除所有数字的状态
                        passwd = "";
                        passwdEditText.setText(passwd);
                        break;
                }
            }
        };

        // The adapter receives the handler so its item clicks arrive as the messages above; it is
        // also installed as the grid's item click listener.
        adapter = new GridKeyboardAdapter(context, handler, keyBoardGrid);
        keyBoardGrid.setAdapter(adapter);
        // 设置item的单击事件,调用接口
        keyBoardGrid.setOnItemClickListener(adapter);

        // 设置关闭密码输入界面图标点击事件
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwdListener != null) {
                    passwdListener.onCloseClicked();
                }
            }
        });
    }

    /**
     * reset, before {@link #reset()} is called, {@link #adapter} should exist.
     */
    public void reset() {

        // Clears the display and the mirror, then has the adapter reorder the key cells, and
        // notifyDataSetChanged redraws the grid.
        passwdEditText.setText("");
        passwd = "";
        adapter.shuffleKeys();
        adapter.notifyDataSetChanged();
    }

    /**
     * set listener to keyboard view
     *
     * @param listener listener
     */
    public void setOnPasswdListener(OnPasswdInputListener listener) {
        this.passwdListener = listener;
    }

    public interface OnPasswdInputListener {
        void onPasswordComplete(String password);

        void onCloseClicked();
    }

}
