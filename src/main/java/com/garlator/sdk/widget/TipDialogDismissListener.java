/*
 * Click handler that TipDialog.show sets when no button was configured; it only dismisses the
 * dialog.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class TipDialogDismissListener implements View.OnClickListener {

    final TipDialog tipDialog;

    TipDialogDismissListener(TipDialog dialog) {
        this.tipDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.tipDialog.dialog.dismiss();
    }

}
