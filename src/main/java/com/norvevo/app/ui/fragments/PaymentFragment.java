/*
 * Shows the payment page in a WebView and moves to the purchase-finished screen once navigation
 * reaches a tickets address. newInstance stores the URL and an authorization flag; buildUi reads
 * both, configures the WebView with JavaScript and zoom, and loads the URL. The custom client
 * keeps every link inside the WebView and watches each page start for the tickets address.
 */
package com.norvevo.app.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.ui.activities.TripActivity;

public class PaymentFragment extends BaseFragment {

    public static final String TAG = "Payments";

    public static final String KEY_URL = "payment_url";
    public static final String KEY_AUTHORIZED = "isAuthorized";
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Read from the arguments in buildUi before loading starts, then passed on to
     * FinishBuyFragment.
     */
    boolean isAuthorized;

    public static PaymentFragment newInstance(String url, boolean isAuthorized) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_AUTHORIZED, isAuthorized);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        ButterKnife.bind(this, view);

        buildUi();
        initToolbar();
        return view;
    }

    /**
     * Assumes the host activity is TripActivity; any other host fails the cast.
     */
    private void initToolbar() {
        getActivity().setTitle("Оплата билета");
        ((TripActivity)getActivity()).showBackButton(true);
        ((TripActivity)getActivity()).showActionButton(false);
    }

    @Override
    protected void buildUi() {
        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);

        Bundle bundle = getArguments();
        String url = bundle.getString(KEY_URL);
        isAuthorized = bundle.getBoolean(KEY_AUTHORIZED);

        webView.loadUrl(url);
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any page start whose URL contains "/#tickets/" replaces this screen with
            // FinishBuyFragment; the log line below runs either way.
            if (url.contains("/#tickets/")) {
                showFragment(FinishBuyFragment.newInstance(isAuthorized), FinishBuyFragment.TAG);
            }
            Log.d("WebView", "your current url when webpage loading.." + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "your current url when webpage loading.. finish" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }
    }
}
