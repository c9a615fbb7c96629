/*
 * Cancel handler for the loading dialog; cancelling finishes the host activity that the fragment
 * stored in onActivityCreated.
 */
package com.garlator.sdk.fragment;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseWebFragment owner;

    DialogCancelListener(BaseWebFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.activity.finish();
    }
}
