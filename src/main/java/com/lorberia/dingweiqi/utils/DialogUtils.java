/*
 * Keeps one app-wide waiting dialog in static fields. showDialog builds it once, with outside
 * touches ignored, and later calls only change its text. dialogDismiss, or a cancel, clears
 * mDialog so that the next showDialog builds a fresh dialog.
 */
package com.lorberia.dingweiqi.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;

/**
 * 等待对话框
 */
public class DialogUtils {
    public static Dialog mDialog;
    private static TextView mTextView;

    public static void showDialog(final Context context, String msg) {
        // The layout is inflated on every call, but it is only used when no dialog exists yet.
        View view = View.inflate(context, R.layout.dialog_promot, null);
        if (mDialog == null) {
            mTextView = (TextView) view.findViewById(R.id.tv_dialog_text);
            mDialog = new Dialog(context, R.style.dw_dialog);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Sending the cancel through dialogDismiss clears mDialog, so isShow then
                    // reports false and showDialog can create a new dialog.
                    dialogDismiss();
                }
            });
        }
        mTextView.setText(msg);
    }

    public static void setDialogText(String txt) {
        if (mTextView != null) {
            mTextView.setText(txt);
        }
    }

    public static void dialogDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public static boolean isShow() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }

    }

}
