/*
 * Stand-in for the UnionPay payment SDK's entry point (a billing service, not rebuilt here): it
 * starts the given pay screen with the transaction number, and that screen pays nothing.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static int startPayByJAR(Activity activity, Class payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);
		return 0;
	}
}
