/*
 * Click handler for the web container that finishes the host activity held by the fragment since
 * onActivityCreated.
 */
package com.garlator.sdk.fragment;

import android.view.View;

final class ContainerClickListener implements View.OnClickListener {
    final BaseWebFragment owner;

    ContainerClickListener(BaseWebFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.finish();
    }
}
