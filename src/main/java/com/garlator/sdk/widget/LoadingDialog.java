/*
 * Builds a centered, undimmed loading dialog whose message can be set in a chained call. The
 * constructor inflates the layout, keeps its text view and sets the content. It then edits the
 * window attributes and writes them back. setNotTouchModal can later let outside touches pass
 * through to the windows behind.
 */
package com.garlator.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceIds;

public final class LoadingDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    private LayoutParams layoutParams;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, ResourceIds.getStyleId(context, "tb_base_dialog"));
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(ResourceIds.getLayoutId(context,
                "tb_base_loading_dialog"), null);
        messageView = (TextView) root.findViewById(ResourceIds.getViewId(
                context, "tb_loading_text"));

        setContentView(root);
        // The attributes are read after setContentView, and the edits below take effect only when
        // setAttributes writes them back.
        layoutParams = getWindow().getAttributes();

        layoutParams.gravity = Gravity.CENTER;
        // A dim amount of zero leaves the content behind fully visible, and the next line stops an
        // outside touch from cancelling the dialog.
        layoutParams.dimAmount = 0.0F;
        layoutParams.alpha = 1.0F;
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(layoutParams);
    }

    // Lets touches outside the dialog reach the windows behind it and removes the dimming.
    public void setNotTouchModal() {
        Window window = getWindow();
        window.setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL,
                LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Returns this so calls can be chained, for example new
     * LoadingDialog(ctx).setMessage(text).show().
     */
    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
