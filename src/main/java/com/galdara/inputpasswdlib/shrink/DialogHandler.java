/*
 * A Handler that shows a progress dialog when it receives message 1 and dismisses it on message 2,
 * ignoring other codes. At most one dialog is held, and a repeated 1 while it exists does nothing.
 */
package com.galdara.inputpasswdlib.shrink;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class DialogHandler extends Handler{
    private Context context;
    private Dialog dialog;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable;

    public DialogHandler(Context context, DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        this.context = context;
        this.dismissListener = dismissListener;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialogHolder.ProgressDialog(context,"", cancelable, 1);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A cancel, such as from the back button, reaches the caller through the
                        // dismiss listener; when not cancelable, no listener is set.
                        dismissListener.onDismiss(dialog);
                    }
                });
            }
            if (!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next message 1 build a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showDialog();
                break;
            case 2:
                dismissDialog();
                break;
        }
    }

}
