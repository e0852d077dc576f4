/*
 * Feeds a ViewPager with product carousel pages, inflating one page per CarouselBannerModel. A
 * video page shows a play overlay. Tapping it takes the text after the last slash of the video URL
 * and, if that code is longer than two characters, starts YoutubeActivityDialog with it. An image
 * page loads its picture with Picasso, and a tap opens a full-screen dialog whose WebView shows
 * the image URL with zoom controls. Pages are matched to their views by identity and are added to
 * and removed from the container here; the loader field is reassigned by each dialog and driven by
 * that dialog's WebViewClient.
 */
package com.bririren.consumer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.YoutubeActivityDialog;
import com.bririren.consumer.dto.home_screen.CarouselBannerModel;
import com.bririren.consumer.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProdImagePagerAdapter extends PagerAdapter {


    private Context mContext;
    /**
     * Points at the progress bar of the most recently opened dialog; openDialog overwrites it each
     * time.
     */
    private ProgressBar loader;
    private LayoutInflater mLayoutInflater;
    private List<CarouselBannerModel> carouselListModels;

    public ProdImagePagerAdapter(Context context, List<CarouselBannerModel> carouselListModels) {
        this.mContext = context;
        this.carouselListModels = carouselListModels;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return carouselListModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view as the key object, so identity comparison
        // matches a page to its view; the page layout's root must be a RelativeLayout or this cast
        // throws.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        itemView = mLayoutInflater.inflate(R.layout.product_pager_adapter, container, false);

        ImageView imageView = itemView.findViewById(R.id.banner);
        RelativeLayout playRelativeLayout = itemView.findViewById(R.id.play_img);

        // Maps the pager position onto the list, e.g. position 5 with 3 banners gives index 2.
        int index = position % carouselListModels.size();

        itemView.setTag(index);
        // Any exception while reading the banner or setting up the views is printed and swallowed,
        // so the page is still added to the container below.
        try {

            if (carouselListModels.get(index).isHasVideo()) {
                playRelativeLayout.setVisibility(View.VISIBLE);

                // A null or empty thumbnail path shows the loading_prod drawable directly;
                // Picasso's error() shows the same drawable if a load fails.
                if ((carouselListModels.get(index).getImagePath() != null)
                        && (!carouselListModels.get(index).getImagePath().equalsIgnoreCase(""))) {
                    Picasso.with(mContext).load(carouselListModels.get(index).getImagePath()).error(R.drawable.loading_prod).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.loading_prod);
                }
                imageView.setOnClickListener(v -> {
                    // A null or empty video URL shows a "Video not found" toast instead of
                    // launching anything.
                    if (carouselListModels.get(index).getVideoUrl() != null && !carouselListModels.get(index).getVideoUrl().equals("")) {
                        Log.d("tag", "onClickVideo: " + "3.5.5" + "  " + 180000055);

                        //play video

                        String code = "";
                        String brokenLink = carouselListModels.get(index).getVideoUrl();
                        // A URL that is the literal text "null" is treated like a missing one,
                        // leaving code empty.
                        if (brokenLink != null && !brokenLink.equalsIgnoreCase("null")) {
                            try {
                                // Keeps everything after the last slash, e.g. "a/b/XYZ12" gives
                                // "XYZ12"; with no slash, lastIndexOf returns -1 and the whole
                                // string is kept.
                                code = brokenLink.substring(brokenLink.lastIndexOf("/") + 1, brokenLink.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Codes of two characters or fewer start nothing and show no message.
                        if (code.length() > 2) {
                            Intent activity = new Intent(mContext, YoutubeActivityDialog.class);
                            activity.putExtra("YOUTUBE_VIDEO_CODE", code);
                            mContext.startActivity(activity);
                        }
                    } else {
                        Toast.makeText(mContext, "Video not found", Toast.LENGTH_SHORT).show();
                    }

                });
            } else {
                playRelativeLayout.setVisibility(View.GONE);
                // An image page becomes tappable only when it has a path; otherwise it shows the
                // placeholder with no click listener.
                if (carouselListModels != null && carouselListModels.get(index).getImagePath() != null && !carouselListModels.get(index).getImagePath().isEmpty()) {
                    Picasso.with(mContext).load(carouselListModels.get(index).getImagePath()).error(R.drawable.loading_prod).into(imageView);
                    imageView.setOnClickListener(v -> openDialog(carouselListModels.get(index).getImagePath(), false));
                } else {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading_prod));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page must be added to the container before it is returned; destroyItem later removes
        // this same view.
        container.addView(itemView);

        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((RelativeLayout) object);

    }

    /**
     * Opens a full-screen, untitled dialog with a WebView. When hasVideo is true, the URL is
     * embedded in an iframe page with JavaScript on and zoom off; otherwise the URL is loaded
     * directly with built-in and on-screen zoom controls.
     */
    private void openDialog(String url, boolean hasVideo) {
        final Dialog dialog = new Dialog(mContext);
        // requestFeature must run before setContentView, or Android throws when the feature is
        // requested.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_video_play);
        loader = dialog.findViewById(R.id.loader);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        WebView wv = dialog.findViewById(R.id.mWebView);
        wv.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Utility.showToast(mContext, description);
                loader.setVisibility(View.GONE);
                if (mContext instanceof ProductDetailActivity) {
                    ((ProductDetailActivity) mContext).onError(new VolleyError(description), errorCode);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // The request-based overload forwards to the older one, so both error paths share
                // the same handling.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loader.setVisibility(View.VISIBLE);
            }


            @Override
            public void onLoadResource(WebView view, String url) {

                super.onLoadResource(view, url);

                // Hides the loader once the WebView reports 100 percent progress while loading a
                // resource.
                if (wv.getProgress() == 100) {
                    loader.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false keeps navigation inside this WebView instead of handing the URL
                // to another app.
                return false;
            }

        });

        if (hasVideo) {
            // The URL becomes the iframe source at a fixed size of 380 by 275.
            String video = "<body style='margin:0;padding:0;'><iframe width=\"380\" height=\"275\" src=\"" + url + "\" frameborder=\"0\" allow=\"accelerometer; autoplay=1;\" allowfullscreen></iframe>";
            WebSettings webSettings = wv.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            wv.setVerticalScrollBarEnabled(false);
            wv.setHorizontalScrollBarEnabled(false);
            wv.loadData(video, "text/html", "utf-8");
        } else {
            wv.loadUrl(url);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setDisplayZoomControls(true);
        }
        dialog.show();

    }


}
