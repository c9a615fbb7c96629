/*
 * Hosts a web page inside a fragment of the main activity, and each subclass supplies the page
 * through loadContent. onAttach reads the user info from the activity intent. onCreateView builds
 * the WebView, the loading and tip dialogs and the error views, then tries a first load.
 * onActivityCreated wires click and cancel listeners that finish the activity, and
 * setUserVisibleHint tracks visibility, triggers the first load and toggles the loading dialog
 * through the web client. Subclass loads only run once viewCreated and userVisible are both true,
 * so whichever of onCreateView or the first visible hint comes second actually loads the page.
 */
package com.garlator.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.ui.TbMainActivity;
import com.garlator.sdk.util.DialogChromeClient;
import com.garlator.sdk.util.PayWebViewClient;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.TipDialog;

public abstract class BaseWebFragment extends Fragment {

    /**
     * 所在的主界面
     */
    public TbMainActivity activity;

    /**
     * 渲染视图
     */
    public WebView webView;

    /**
     * Set only by setUserVisibleHint; loadContent implementations and goBackOrFinish do nothing
     * while it is false.
     */
    public boolean userVisible;
    /**
     * Set in onCreateView once the views are looked up; it guards every use of the views or the
     * loading dialog from outside that method.
     */
    protected boolean viewCreated;

    /**
     * 网页
     */
    public String url;

    /**
     * 用户信息，来自主界面
     */
    public UserInfo userInfo;

    /**
     * 标记是否第一次加载
     */
    private boolean firstLoad = true;

    private PayWebViewClient webViewClient;

    private LoadingDialog loadingDialog;

    private TipDialog tipDialog;

    /**
     * Page the retry button reloads; it is only ever set through setFailedUrl.
     */
    private String failedUrl;
    private RelativeLayout webContainer;
    private Button closeButton;
    private Button retryButton;

    /**
     * Package-visible so RetryClickListener can hide it.
     */
    LinearLayout errorLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userInfo = (UserInfo) activity.getIntent().getSerializableExtra("userInfo");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned here, after onCreateView, so the listeners registered below can read
        // owner.activity when they fire.
        this.activity = (TbMainActivity) getActivity();

        webContainer.setOnClickListener(new ContainerClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));

        // Cancelling the loading dialog finishes the whole activity rather than only stopping the
        // page load.
        loadingDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setNotTouchModal();

        View view = inflater.inflate(ResourceIds.getLayoutId(getActivity(), "tb_base_web_view"), null);
        webView = (WebView) view.findViewById(ResourceIds.getViewId(getActivity(), "tb_wv_web"));
        webContainer = (RelativeLayout) view.findViewById(ResourceIds.getViewId(getActivity(), "tb_rl_web"));
        retryButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity(), "tb_bt_web_retry"));
        closeButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity(), "tb_bt_web_close"));
        errorLayout = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity(), "tb_ll_neterror"));
        viewCreated = true;
        tipDialog = new TipDialog(getActivity()).create();
        // The client shares the loading dialog, so setUserVisibleHint can switch its loading on or
        // off and ask whether the page has finished.
        webViewClient = new PayWebViewClient(getActivity(), loadingDialog);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new DialogChromeClient(getActivity(), tipDialog));
        webView.setWebViewClient(webViewClient);

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Removes the JavaScript interface named searchBoxJavaBridge_, but only for API levels
        // from HONEYCOMB up to below JELLY_BEAN_MR1.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB &&
                currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // If the fragment was already marked visible before the view existed, this call does the
        // load; otherwise the subclass skips it and setUserVisibleHint loads later.
        loadContent();

        return view;
    }

    /**
     * Fragment进行初始化的时候实现此方法
     */
    protected abstract void loadContent();

    /**
     * 网络异常
     */
    public final void showNetError() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 用于处理返回键回退
     */
    public final void goBackOrFinish() {
        // Back presses are ignored while hidden or before the view exists; with history it steps
        // back through page JavaScript, otherwise it finishes the host activity.
        if (viewCreated && userVisible) {
            if (webView.canGoBack()) {
                webView.loadUrl("javascript:window.history.go(-1);");
            } else {
                getActivity().finish();
            }
        }
    }

    public final String getFailedUrl() {
        return failedUrl;
    }

    public final void setFailedUrl(String failedUrl) {
        this.failedUrl = failedUrl;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            // 只有用户可见的时候才加载
            if (firstLoad) {
                loadContent();
                firstLoad = false;
            }

            if (webViewClient != null) {
                webViewClient.setLoadingEnabled(true);
            }
            // viewCreated is tested before loadingDialog.isShowing because the dialog is null
            // until onCreateView runs; the dialog is shown only while the page is unfinished.
            if (webViewClient != null && !webViewClient.isPageFinished() &&
                    (viewCreated && !loadingDialog.isShowing())) {
                loadingDialog.show();
            }
        } else {
            userVisible = false;
            if (webViewClient != null) {
                webViewClient.setLoadingEnabled(false);
            }
            if (viewCreated && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
