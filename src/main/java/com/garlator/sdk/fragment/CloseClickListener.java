/*
 * Close button handler that finishes the host activity held by the fragment since
 * onActivityCreated.
 */
package com.garlator.sdk.fragment;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final BaseWebFragment owner;

    CloseClickListener(BaseWebFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.finish();
    }
}
