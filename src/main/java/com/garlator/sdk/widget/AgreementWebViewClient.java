/*
 * Keeps navigation inside the agreement dialog: each clicked URL is loaded into the same WebView,
 * and returning true stops the default handling.
 */
package com.garlator.sdk.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AgreementWebViewClient extends WebViewClient {

    final AgreementDialog dialog;

    AgreementWebViewClient(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
