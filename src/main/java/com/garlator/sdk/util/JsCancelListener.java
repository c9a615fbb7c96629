/*
 * Click handler that answers a pending JavaScript dialog with cancel, which a page's confirm()
 * call receives as false.
 */
package com.garlator.sdk.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;

final class JsCancelListener implements OnClickListener {
	final JsResult jsResult;
	final DialogChromeClient owner;

	JsCancelListener(DialogChromeClient dialogchromeclient, JsResult jsresult) {
		owner = dialogchromeclient;
		jsResult = jsresult;
	}

	@Override
	public final void onClick(View view) {
		jsResult.cancel();
	}
}
