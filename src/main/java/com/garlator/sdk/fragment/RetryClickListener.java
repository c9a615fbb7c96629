/*
 * Retry button handler: when the network is connected it hides the error layout and reloads the
 * URL stored through setFailedUrl.
 */
package com.garlator.sdk.fragment;

import android.view.View;

import com.garlator.sdk.util.NetworkUtils;

final class RetryClickListener implements View.OnClickListener {
    final BaseWebFragment owner;

    RetryClickListener(BaseWebFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Without a connection the tap does nothing and the error layout stays visible.
        if (NetworkUtils.isConnected(owner.getActivity())) {
            owner.errorLayout.setVisibility(View.GONE);
            owner.webView.loadUrl(owner.getFailedUrl());
        }
    }
}
