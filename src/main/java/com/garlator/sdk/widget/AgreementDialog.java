/*
 * Shows a web page inside a styled dialog that has a close image. The constructor inflates the
 * layout and looks up the WebView and the close image by resource name. It attaches a client that
 * loads link clicks in the same WebView and a listener that dismisses the dialog, then sets the
 * content. loadUrl then loads a page into that WebView.
 */
package com.garlator.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garlator.sdk.util.ResourceIds;

public final class AgreementDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    private WebView webView;

    public AgreementDialog(Context context) {
        super(context, ResourceIds.getStyleId(context, "tb_base_dialog"));
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = this.inflater.inflate(ResourceIds.getLayoutId(context,
                "tb_base_regdeal_dialog"), null);
        webView = (WebView) root.findViewById(ResourceIds.getViewId(context,
                "tb_wv_regdeal"));
        webView.setWebViewClient(new AgreementWebViewClient(this));

        ImageView image = (ImageView) root.findViewById(ResourceIds.getViewId(
                context, "tb_iv_close_regdeal"));
        image.setOnClickListener(new AgreementCloseClickListener(this));

        setContentView(root);
    }

    /**
     * Passes the URL straight to the embedded WebView, and any links clicked afterwards also load
     * there.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
