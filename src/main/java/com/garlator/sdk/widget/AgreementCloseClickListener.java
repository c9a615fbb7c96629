/*
 * Dismisses the agreement dialog it was built with when the dialog's close image is clicked.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class AgreementCloseClickListener implements View.OnClickListener {

    final AgreementDialog dialog;

    AgreementCloseClickListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
