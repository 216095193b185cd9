/*
 * Static factories for platform dialogs. One returns an AlertDialog.Builder preset with title,
 * message, cancelability and two buttons. The other returns a ProgressDialog with a message and
 * cancelability. Neither is shown, so the caller still has to call create or show.
 */
package com.garderio.repairmerchant.view.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertHelper {


    private static AlertDialog.Builder getAlertDialog(Context mContext) {
        return new AlertDialog.Builder(mContext);
    }

    /**
     * dialog确认操作（提供确定和取消）
     *
     * @param title      标题
     * @param message    提示语
     * @param positive   确定按钮文本
     * @param negative   取消按钮文本
     * @param cancel     点击空白区域或者返回键是否关闭对话框
     */
    public static AlertDialog.Builder getMessageDialog(
            Context mContext, String title, String message, String positive,
            String negative, boolean cancel,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Returning the builder lets callers chain more settings before show(). A null listener
        // leaves a button that only closes the dialog.
        return getAlertDialog(mContext).
                setTitle(title)
                .setMessage(message).setCancelable(cancel)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener);
    }


    private static ProgressDialog getProgressDialog(Context mContext) {
        return new ProgressDialog(mContext);
    }

    /**
     * 显示进度条
     *
     * @param showMessage           显示文字
     * @param iscancel 按空白处和返回键是否取消
     */
    public static ProgressDialog getProgressDialog(Context mContext, String showMessage, boolean iscancel) {
        // The private one-argument overload builds the dialog. This overload sets only the message
        // and cancelability, leaving the ProgressDialog's default style.
        ProgressDialog progressDialog = getProgressDialog(mContext);
        progressDialog.setMessage(showMessage);//提示文字
        progressDialog.setCancelable(iscancel);//点空白处和返回键是否关闭对话框
        return progressDialog;
    }
}
