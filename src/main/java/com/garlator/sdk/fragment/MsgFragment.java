/*
 * Web fragment for the "msg" section: builds its URL when attached and loads it once the view
 * exists and it is visible.
 */
package com.garlator.sdk.fragment;

import android.app.Activity;

import com.garlator.sdk.configs.ApiUrls;

public final class MsgFragment extends BaseWebFragment {

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // super.onAttach runs first so userInfo is filled before the URL uses it.
        url = ApiUrls.getInstance().buildGameServerUrl(getActivity(), userInfo, null, "msg");
    }

    @Override
    protected final void loadContent() {
        if (viewCreated && userVisible) {
           webView.getSettings().setJavaScriptEnabled(true);
           webView.loadUrl(url);
        }
    }
}
