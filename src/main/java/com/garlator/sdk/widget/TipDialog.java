/*
 * Builds and shows a styled tip dialog with an optional title, an optional message and one or two
 * buttons, through chained calls. create inflates the layout, hides the title, message, buttons
 * and divider, wraps the layout in a Dialog and sizes the background to the screen. The setters
 * record which parts were given, and show makes only those parts visible, choosing button
 * backgrounds by how many buttons there are. create must run before any setter, because the
 * setters use the views and the Dialog that it makes. Button clicks go through wrappers that run
 * the caller's listener and then dismiss the dialog.
 */
package com.garlator.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceIds;

public final class TipDialog {

    /**
     * Package-private so that the click wrappers and the dismiss listener can dismiss it directly;
     * it is null until create runs.
     */
    Dialog dialog;
    private Display display;
    private Context context;
    /**
     * These flags are set by the setters and read only in show, where they decide which views
     * appear.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositiveButton = false;
    private boolean hasNegativeButton = false;
    private LinearLayout backgroundLayout;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView lineImage;

    public TipDialog(Context context) {
        this.context = context;
        this.display = ((WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public TipDialog create() {
        View view = LayoutInflater.from(this.context).inflate(
                ResourceIds.getLayoutId(context, "tb_tip_dialog_view"), null);
        backgroundLayout = (LinearLayout) view.findViewById(ResourceIds
                .getViewId(context, "tb_layout_tip_bg"));
        titleView = (TextView) view.findViewById(ResourceIds.getViewId(context,
                "tb_tv_tip_title"));
        // The title, message, both buttons and the divider line start hidden, and show turns on
        // only what the setters asked for.
        titleView.setVisibility(View.GONE);
        messageView = ((TextView) view.findViewById(ResourceIds.getViewId(
                context, "tb_tv_tip_msg")));
        messageView.setVisibility(View.GONE);
        negativeButton = ((Button) view.findViewById(ResourceIds.getViewId(
                context, "tb_bt_tip_neg")));
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(ResourceIds.getViewId(
                context, "tb_bt_tip_pos"));
        positiveButton.setVisibility(View.GONE);
        lineImage = (ImageView) view.findViewById(ResourceIds.getViewId(
                context, "tb_iv_tip_line"));
        lineImage.setVisibility(View.GONE);
        dialog = new Dialog(this.context, ResourceIds.getStyleId(context,
                "tb_base_dialog"));
        this.dialog.setContentView(view);

        // The background is 85% of the display height in landscape and 85% of the display width in
        // portrait, capped at 800 px. For example, a portrait width of 720 gives 612, and a
        // landscape height of 1080 gives 918, which is cut to 800. Any other orientation keeps the
        // layout's own size.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int dialogW = (int) (this.display.getHeight() * 0.85);
            if (dialogW > 800) {
                dialogW = 800;
            }

            backgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    dialogW, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int dialogW = (int) (this.display.getWidth() * 0.85);
            if (dialogW > 800) {
                dialogW = 800;
            }

            backgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    dialogW, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return this;
    }

    public TipDialog setTitle(String title) {
        hasTitle = true;
        titleView.setText(title);
        return this;
    }

    public TipDialog setMessage(String message) {
        hasMessage = true;
        messageView.setText(message);
        return this;
    }

    public TipDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * This only clears the flag, and the button keeps its text and listener, so the next show
     * treats the dialog as having no negative button.
     */
    public TipDialog disableNegativeButton() {
        hasNegativeButton = false;
        return this;
    }

    public TipDialog setPositiveButton(String text,
            final View.OnClickListener listener) {
        hasPositiveButton = true;
        positiveButton.setText(text);
        // The caller's listener is wrapped so that the dialog is dismissed after the listener
        // runs.
        positiveButton.setOnClickListener(new PositiveButtonClickWrapper(this,
                listener));
        return this;
    }

    public TipDialog setNegativeButton(String text,
            final View.OnClickListener listener) {
        hasNegativeButton = true;
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new NegativeButtonClickWrapper(this,
                listener));
        return this;
    }

    public void show() {
        // With neither a title nor a message, the title view is still shown, holding whatever text
        // the layout gives it.
        if (!hasTitle && !hasMessage) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        // With no button set, the positive button is shown alone with a listener that only
        // dismisses, so there is still a button that closes the dialog.
        if (!hasPositiveButton && !hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(ResourceIds.getDrawableId(
                    context, "tb_tipdialog_single_selector"));
            positiveButton.setOnClickListener(new TipDialogDismissListener(
                    this));
        }
        // Two buttons get left and right backgrounds with the divider line between them. A single
        // button of either kind gets the single background, and the other button and the line are
        // hidden.
        if (hasPositiveButton && hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(ResourceIds.getDrawableId(
                    context, "tb_tipdialog_right_selector"));
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(ResourceIds.getDrawableId(
                    context, "tb_tipdialog_left_selector"));
            lineImage.setVisibility(View.VISIBLE);
        }
        if (hasPositiveButton && !hasNegativeButton) {
            negativeButton.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(ResourceIds.getDrawableId(
                    context, "tb_tipdialog_single_selector"));
        }
        if (!hasPositiveButton && hasNegativeButton) {
            positiveButton.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(ResourceIds.getDrawableId(
                    context, "tb_tipdialog_single_selector"));
        }
        // Any exception from dialog.show is printed and swallowed, so show does not pass it on to
        // the caller.
        try {
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
