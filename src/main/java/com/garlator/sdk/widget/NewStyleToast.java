package com.garlator.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlator.sdk.util.ResourceIds;

public final class NewStyleToast extends Toast {

    public NewStyleToast(Context context) {
        super(context);
    }

    /**
     * Builds a long toast with the SDK's custom layout, shown near the top of the screen.
     * 
     * @param context
     *            The context to use.
     * @param text
     *            The text to show.
     * @return the toast, not yet shown
     */
    public static Toast makeToast(Context context, CharSequence text) {
        // Builds a plain Toast, not a NewStyleToast. This class only holds the factory method.
        Toast toast = new Toast(context);
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(ResourceIds.getLayoutId(context,
                "tb_new_toast"), null);
        ((TextView) toastView.findViewById(ResourceIds.getViewId(context,
                "tb_tv_newtoast_text"))).setText(text);
        // The inflated view replaces the default toast layout, so change the text through its
        // TextView.
        toast.setView(toastView);
        // Sticks to the top with a 50 px downward offset and no horizontal shift.
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }
}
