/*
 * Lays out a vertical timeline of lifecycle steps, one StepsDto per row, where an expanded step
 * shows its HTML description, a horizontal strip of products and, when it has a video URL, a
 * thumbnail that opens the video in a dialog. Expansion lives in each StepsDto's show flag: a tap
 * on a step title clears every flag, toggles the tapped one, rebinds all rows and asks the hosting
 * crop or animal lifecycle activity to go to that step. A thin connector view is sized per row so
 * the line starts below the first step and stops short after the last.
 */
package com.bririren.consumer.adapter.lifecycle;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.activity.CropLifecycleActivity;
import com.bririren.consumer.dto.lifecycle.StepsDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class StepRecyclerAdapter extends RecyclerView.Adapter<StepRecyclerAdapter.CustomCallDurationHolder> {

    List<StepsDto> arrayListSteps;
    int size = 10;
    private android.content.Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Thumbnails go through the shared Universal Image Loader instance; banner_bg stands in while
     * loading and on failure, corners are rounded with a radius of 5 pixels, and images are cached
     * in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banner_bg)
            .showImageOnFail(R.drawable.banner_bg)
            .displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
            .cacheOnDisk(true).build();

    /*constructor*/
    public StepRecyclerAdapter(Context context, List<StepsDto> data) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        arrayListSteps = data;
    }

    @Override
    public CustomCallDurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.step_recycler_item, parent, false);

        return new CustomCallDurationHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomCallDurationHolder holder, final int position) {

        holder.text_steps.setText(arrayListSteps.get(position).getName());
        // The description is parsed as HTML, so markup in it renders as styled text.
        holder.text_description.setText(Html.fromHtml(arrayListSteps.get(position).getDescription()));

        // The connector has three shapes: the first row's full-height line is pushed down 10dp,
        // the last row's line is only 10dp tall and centred, and middle rows run full height. A
        // one-item list takes the first branch, since position 0 is checked before the last index.
        if (position == 0) {
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                    (int) convertDpToPixel(1, mContext),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mParam.topMargin = (int) convertDpToPixel(10, mContext);
            holder.view_start.setLayoutParams(mParam);
        } else if (position == arrayListSteps.size() - 1) {
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                    (int) convertDpToPixel(1, mContext),
                    (int) convertDpToPixel(10, mContext));
            mParam.gravity = Gravity.CENTER_HORIZONTAL;
            holder.view_start.setLayoutParams(mParam);
        } else {
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                    (int) convertDpToPixel(1, mContext),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            holder.view_start.setLayoutParams(mParam);
        }

        // The show flag decides both whether details are visible and how the title and radio
        // indicator are styled, so the expanded step stands out in colorPrimary with white text.
        if (arrayListSteps.get(position).isShow()) {
            holder.step_detail.setVisibility(View.VISIBLE);
            holder.text_steps.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.text_steps.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textRadioBtn.setBackgroundResource(R.drawable.radio_button_active);
        } else {
            holder.step_detail.setVisibility(View.GONE);
            holder.text_steps.setBackgroundColor(mContext.getResources().getColor(R.color.grey_steps));
            holder.text_steps.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.textRadioBtn.setBackgroundResource(R.drawable.radio_button);
        }

        //For Product List recyclerview
        /*horizontal manager for recycler view */
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // A new layout manager and ProductsAdapter are created on every bind; the step's product
        // list may be null, which ProductsAdapter counts as zero items.
        holder.recycler_products.setLayoutManager(mLayoutManager);
        ProductsAdapter productsAdapter = new ProductsAdapter(mContext, arrayListSteps.get(position).getProducts());
        holder.recycler_products.setAdapter(productsAdapter);

        // The products heading and its divider appear only when the step has at least one product.
        if (arrayListSteps.get(position).getProducts() != null &&
                arrayListSteps.get(position).getProducts().size() > 0) {
            holder.product_type.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_line.setVisibility(View.GONE);
            holder.product_type.setVisibility(View.GONE);
        }

        // Position and the current show flag ride on the title as tags; the keyed setTag needs a
        // resource id as its key, which R.id.text_steps provides.
        holder.text_steps.setTag(position);
        holder.text_steps.setTag(R.id.text_steps, arrayListSteps.get(position).isShow());
        holder.text_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                boolean isShow = (boolean) v.getTag(R.id.text_steps);

                // Clearing every flag first leaves at most one step open. For example, with step 2
                // open, tapping step 4 clears step 2 and sets step 4; tapping step 4 again reads
                // its tag as true, so every step ends closed.
                for (int i = 0; i < arrayListSteps.size(); i++) {
                    if (arrayListSteps.get(i).isShow()) {
                        arrayListSteps.get(i).setShow(false);
                    }
                }

                arrayListSteps.get(position).setShow(!isShow);
                holder.text_steps.setTag(R.id.text_steps, arrayListSteps.get(position).isShow());
                // Rebinding every row is what collapses the previously open step on screen.
                notifyDataSetChanged();

                // let the hosting activity move to the selected step
                if (mContext instanceof CropLifecycleActivity) {
                    //Activity is crop lifecycle activity
                    ((CropLifecycleActivity) mContext).gotoStep(position);
                } else if (mContext instanceof AnimalLifecycleActivity) {
                    //Activity is animal lifecycle activity
                    ((AnimalLifecycleActivity) mContext).gotoStep(position);
                }
            }
        });

        // The thumbnail comes from the step's image URL but is shown only when a video URL exists;
        // any exception here is printed and binding carries on.
        try {
            if (arrayListSteps.get(position).getVideoUrl() != null &&
                    !arrayListSteps.get(position).getVideoUrl().isEmpty()) {
                holder.layout_video.setVisibility(View.VISIBLE);
                imageLoader.displayImage(arrayListSteps.get(position).getImageUrl(), holder.img_product, options);
            } else {
                holder.layout_video.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener uses the position captured at bind time and opens the dialog only for a
        // non-empty video URL.
        holder.layout_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayListSteps.get(position).getVideoUrl() != null &&
                        !arrayListSteps.get(position).getVideoUrl().isEmpty()) {
                    String videoUrl = arrayListSteps.get(position).getVideoUrl();
                    openDialog(videoUrl);
                }
            }
        });
    }

    /* converts dp to pixels */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The conversion uses densityDpi / DENSITY_DEFAULT (160). For example, 10dp at 320 dpi gives
        // 10 × 2 = 20px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public int getItemCount() {
        return arrayListSteps.size();
    }

    /**
     * Shows the video URL in an iframe inside a WebView dialog as wide as the screen. The no-title
     * feature is requested before setContentView, because Android only accepts window features
     * before content is added.
     */
    private void openDialog(String videoUrl) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//Remove default dialog title
        dialog.setContentView(R.layout.dialog_video_play);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WebView mWebView;
        mWebView = dialog.findViewById(R.id.mWebView);

        // Returning false lets the WebView load any followed link itself instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The URL is HTML-escaped before it goes into the src attribute, so quotes or ampersands
        // in it cannot end the attribute early; the iframe has a fixed 380 by 275 size.
        String videoHtml = "<body style='margin:0;padding:0;'>" +
                "<iframe width=\"380\" height=\"275\" src=\"" + TextUtils.htmlEncode(videoUrl) + "\" frameborder=\"0\" allow=\"accelerometer; autoplay=1;\" allowfullscreen></iframe>";

        // JavaScript is enabled before loadData so scripts in the loaded page can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadData(videoHtml, "text/html", "utf-8");
        dialog.show();
    }

    /*view holder*/
    class CustomCallDurationHolder extends RecyclerView.ViewHolder {

        View view_start;
        TextView text_steps, textRadioBtn, product_type, text_description;
        ImageView img_product;
        View view_line;
        LinearLayout step_detail;
        RelativeLayout relative_stepwise, layout_video;
        RecyclerView recycler_products;

        /**
         * Child views are looked up once per holder; onBindViewHolder then only changes their
         * content, styling and layout parameters.
         */
        public CustomCallDurationHolder(View itemView) {

            super(itemView);

            view_start = itemView.findViewById(R.id.view_start);
            text_steps = itemView.findViewById(R.id.text_steps);
            img_product = itemView.findViewById(R.id.img_product);
            textRadioBtn = itemView.findViewById(R.id.textRadioBtn);
            product_type = itemView.findViewById(R.id.product_type);
            view_line = itemView.findViewById(R.id.view_line);
            step_detail = itemView.findViewById(R.id.step_detail);

            relative_stepwise = itemView.findViewById(R.id.relative_stepwise);
            layout_video = itemView.findViewById(R.id.layout_video);

            text_description = itemView.findViewById(R.id.text_description);
            recycler_products = itemView.findViewById(R.id.recycler_products);

        }
    }

}
