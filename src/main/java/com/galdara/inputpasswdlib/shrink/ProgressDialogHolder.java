/*
 * A borderless, transparent progress dialog with a fixed loading label and a frame animation. Its
 * constructor only stores settings. The view, the label, the touch-outside behaviour and the
 * animation are set up in onCreate, and the back button cancels the dialog only when cancelable is
 * true.
 */
package com.galdara.inputpasswdlib.shrink;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.galdara.inputpasswdlib.R;

public class ProgressDialogHolder {
    public static class ProgressDialog extends Dialog{

        private String message;
        private Context context;
        /**
         * The constructor always overwrites this default.
         */
        private boolean cancelable = true;
        private int type = 0; // 1=点击空白处不可退出
        private TextView messageView;
        private AppCompatImageView loadingView;
        public ProgressDialog(Context context, String message, boolean cancelable, int type) {
            super(context, R.style.ipl_dialog_transparent_bg_theme); // 透明无框框
            this.message = message;
            this.context = context;
            this.cancelable = cancelable;
            this.type = type;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.layout_dialog_progress_notext_passwdlib);
            messageView = findViewById(R.id.msg);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("加载中");
            loadingView = findViewById(R.id.iv_loading);
            if(type == 1) {  // type=1 点击空白处不可退出
                setCanceledOnTouchOutside(false);
            }
            loadingView.setImageResource(R.drawable.progress_drawable_white_passwdlib);
            // The cast requires that drawable to be an AnimationDrawable; start begins its frames
            // once the view is created.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
            animationDrawable.start();
        }

        @Override
        public void onBackPressed() {

            // When not cancelable, back presses are ignored and the dialog stays until code
            // dismisses it; cancel also fires any OnCancelListener, such as the one DialogHandler
            // sets.
            if(cancelable) {
                if (isShowing()) {
                    cancel();
                }
            }
        }
    }
}
