/*
 * Opens the user agreement. Each click builds a new AgreementDialog, stores it on the register
 * activity, loads the agreement page and shows it.
 */
package com.garlator.sdk.ui;

import android.view.View;

import com.garlator.sdk.widget.AgreementDialog;

final class AgreementClickListener implements View.OnClickListener {
	final TbAccountRegisterActivity activity;

	AgreementClickListener(TbAccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The field is replaced rather than reused, so any earlier dialog is no longer referenced.
		activity.agreementDialog = new AgreementDialog(activity);
		activity.agreementDialog.loadUrl("http://app.vendor.example/home/agreement.html");
		activity.agreementDialog.show();
	}
}
