/*
 * Wraps the caller's listener for a tip dialog's positive button: the listener runs first and the
 * dialog is dismissed afterwards, so the caller need not dismiss it.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class PositiveButtonClickWrapper implements View.OnClickListener {

    final TipDialog tipDialog;
    final View.OnClickListener listener;

    PositiveButtonClickWrapper(TipDialog dialog, View.OnClickListener listener) {
        this.tipDialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onClick(view);
        this.tipDialog.dialog.dismiss();
    }

}
