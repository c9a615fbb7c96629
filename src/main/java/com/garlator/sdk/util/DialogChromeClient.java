/*
 * Routes JavaScript alert and confirm calls from a WebView into one shared TipDialog, titled from
 * a string resource looked up through ResourceIds; the dialog is made non-cancelable once, in the
 * constructor.
 */
package com.garlator.sdk.util;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garlator.sdk.widget.TipDialog;

public final class DialogChromeClient extends WebChromeClient {
	private TipDialog dialog = null;
	private Activity activity;
	public DialogChromeClient(Activity activity, TipDialog dialog){
		this.dialog = dialog;
		this.activity = activity;
		dialog.setCancelable(false);
	}
	/**
	 * 处理JavaScript中的alert
	 * */
	@Override
    public boolean onJsAlert (WebView view, String url, String message, final JsResult result) {
		dialog.setMessage(message)
			.setTitle(ResourceIds.getStringResource(activity, "tb_base_tip"))
			.show();
        // The alert is confirmed right away, so the script resumes without waiting for the dialog
        // to close.
        result.confirm();
        return true;
	}
		
	/*处理JavaScript中的confirm*/
	@Override
    public boolean onJsConfirm (WebView view, String url, String message, final JsResult result) {
		dialog.setMessage(message)
			.setTitle(ResourceIds.getStringResource(activity, "tb_base_tip"))
	        .setPositiveButton(ResourceIds.getStringResource(activity, "tb_base_tip_ok"), new JsConfirmListener(this, result))
	        .setNegativeButton(ResourceIds.getStringResource(activity, "tb_base_tip_cancel"), new JsCancelListener(this, result))
	        .show();
        // Returning true tells the WebView the dialog was handled here; the JsResult is handed to
        // the two button listeners.
        return true;
	}
}
