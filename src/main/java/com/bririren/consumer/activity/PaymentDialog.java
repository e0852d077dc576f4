/*
 * Shows a payment page in a WebView inside a dialog and reports the outcome to the hosting
 * activity, which must implement PaymentStatusListner. onCreateDialog captures the activity and
 * listener before onCreateView builds the WebView from the "url" argument. The page can set
 * paymentStatus in two ways: through a JavaScript alert whose text is "success", or through the
 * "Android" bridge's showReturn. A main-frame load error also sets it, and a second back press
 * cancels the payment. Each of these paths dismisses the dialog, and onDismiss then hands
 * paymentStatus and cancelledByUser to the listener.
 */
package com.bririren.consumer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.utils.Utility;

public class PaymentDialog extends DialogFragment {
    /**
     * The hosting activity, set in onCreateDialog. It is used for the tab-layout check, toasts and
     * error routing, so it must be set before onStart and onCreateView run.
     */
    private Context context;
    private WebView mPaymentWebView;
    private ProgressBar loader;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later, so only a second
     * press inside that window cancels.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Starts false, so any dismissal without an explicit success signal reports a failed payment.
     */
    private boolean paymentStatus;
    /**
     * Becomes true only on the second back press of the double-tap cancel.
     */
    private boolean cancelledByUser;
    private String url;
    private PaymentDialog.PaymentStatusListner paymentListner;

    @Override
    public void onStart() {
        super.onStart();
        // On non-tab layouts the window is widened to full screen width, and its height follows
        // the content.
        if (!Utility.ifItsTabLayout((Activity) context)) {
            if (getDialog() != null) {
                ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        context = getActivity();
        // The host must implement PaymentStatusListner; otherwise this cast throws a
        // ClassCastException.
        paymentListner = (PaymentStatusListner) context;
        // Back first walks the WebView's history; only when no page is left to go back to does it
        // start the double-tap cancel.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {

                if (mPaymentWebView.canGoBack()) {
                    mPaymentWebView.goBack();
                } else {
                    doubleTapExit();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_make_payment, container, false);
        // A window feature must be requested before content is added, and the fragment sets this
        // view as the dialog's content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Requires arguments holding "url"; without an arguments bundle this line throws.
        url = getArguments().getString("url");
        setUpWebView(rootView);
        return rootView;

    }


    @JavascriptInterface
    private void setUpWebView(View rootView) {
        mPaymentWebView = rootView.findViewById(R.id.webView);
        loader = rootView.findViewById(R.id.loader);
        // JavaScript is needed for both result paths: the alert handler and the "Android" bridge.
        mPaymentWebView.getSettings().setJavaScriptEnabled(true);
        mPaymentWebView.getSettings().setDomStorageEnabled(true);
        mPaymentWebView.getSettings().setLoadsImagesAutomatically(true);
        mPaymentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default result lets the WebView load every link itself, so navigation stays
                // inside the dialog.
                return super.shouldOverrideUrlLoading(view, request);
            }

            // A main-frame failure counts as a failed payment. An AddressActivity host also
            // receives the description, with the error code passed as its tag.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (context instanceof AddressActivity) {
                    ((AddressActivity) context).onError(new VolleyError(description), errorCode);
                }
                paymentStatus = false;
                dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Also called for the page's pictures and favicon; only the page's own failure ends the payment.
                if (request.isForMainFrame())
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.d("payment", url);
                // The loader appears on each page start and stays until onLoadResource sees
                // overall progress at 100.
                loader.setVisibility(View.VISIBLE);
            }


            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (mPaymentWebView.getProgress() == 100) {
                    loader.setVisibility(View.GONE);
                }
            }
        });
        mPaymentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                super.onJsAlert(view, url, message, result);
                Utility.showToast(context, message);
                paymentStatus = message.equalsIgnoreCase("success");
                dismiss();
                return true;
            }
        });

        // Page scripts reach PaymentPageInterface as the global "Android", and only its
        // @JavascriptInterface methods can be called.
        mPaymentWebView.addJavascriptInterface(new PaymentPageInterface(context), "Android");
        mPaymentWebView.loadUrl(url);
    }

    /**
     * The first press shows the cancel warning and arms the flag. A press within the next 2000 ms
     * dismisses the dialog as a user-cancelled failure.
     */
    private void doubleTapExit() {
        if (doubleBackToExitPressedOnce) {
            paymentStatus = false;
            cancelledByUser = true;
            dismiss();
            return;
        }

        doubleBackToExitPressedOnce = true;

        Utility.showToast(context, getString(R.string.cancel_transaction));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so the listener always gets the last flags set. For example,
        // after a load error it gets (false, false).
        paymentListner.onPaymentStatus(paymentStatus, cancelledByUser);
    }

    public interface PaymentStatusListner {
        void onPaymentStatus(boolean paymentStatus, boolean cancelStatus);
    }


    /**
     * Its methods are called from page script through the "Android" object, and every overload
     * ends by dismissing the dialog.
     */
    public class PaymentPageInterface {
        Context ctx;

        public PaymentPageInterface(Context ctx) {

            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showReturn(String status) {

            // The status is trimmed before comparison, so " 1 " counts as success. "0", "40", "3"
            // and any other value all fail and differ only in their log tag.
            if (status.trim().equalsIgnoreCase("1")) {
                Log.d("payment", status);
                paymentStatus = true;
                dismiss();
            } else if (status.trim().equalsIgnoreCase("0")) {
                Log.d("payment 1", status);
                paymentStatus = false;
                dismiss();
            } else if (status.trim().equalsIgnoreCase("40")) {
                Log.d("payment 2", status);
                paymentStatus = false;
                dismiss();
            } else if (status.trim().equalsIgnoreCase("3")) {
                Log.d("payment 3", status);
                paymentStatus = false;
                dismiss();
            } else {
                Log.d("payment 4", status);
                paymentStatus = false;
                dismiss();
            }
        }

        @JavascriptInterface
        public void showReturn(String status, String code) {
            Log.d("payment 5", status);
            paymentStatus = false;
            dismiss();
        }

        @JavascriptInterface
        public void showReturn(String status, String code, String code1) {
            Log.d("payment 6", status);
            paymentStatus = false;
            dismiss();
        }


    }

}
