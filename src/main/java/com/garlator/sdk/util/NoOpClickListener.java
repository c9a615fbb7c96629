/*
 * Click listener that does nothing. PayWebViewClient uses it as the negative button of the Alipay
 * install prompt.
 */
package com.garlator.sdk.util;

import android.view.View;
import android.view.View.OnClickListener;

final class NoOpClickListener implements OnClickListener {

	@Override
	public final void onClick(View view) {

	}
}
