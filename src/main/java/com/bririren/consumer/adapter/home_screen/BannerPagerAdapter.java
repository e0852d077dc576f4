/*
 * Drives a banner carousel in a ViewPager, loading each banner image with Picasso and turning a
 * tap into navigation. The page count it reports is the banner count times LOOPS_COUNT, and
 * instantiateItem folds any page position back into the list with a modulo, so swiping seems
 * endless. The folded index is stored as the page view's tag. The click listener reads that index
 * back to find its banner, sends two analytics events, then opens a web page for certain category
 * ids or picks a screen from the banner's category. Several click branches cast the context to
 * Activity, so it must be one.
 */
package com.bririren.consumer.adapter.home_screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.JankariActivity;
import com.bririren.consumer.activity.KitchenGardenActivity;
import com.bririren.consumer.activity.OffersProductActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.WebViewActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.home_screen.CarouselBannerModel;
import com.bririren.consumer.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CarouselBannerModel> carouselListModels;
    /**
     * Multiplier for the virtual page count: with 4 banners the pager reports 4000 pages.
     */
    private static int LOOPS_COUNT = 1000;
    public BannerPagerAdapter(Context context, List<CarouselBannerModel> carouselListModels) {
        this.mContext = context;
        this.carouselListModels = carouselListModels;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // An empty list reports 0 pages.
        return carouselListModels.size() * LOOPS_COUNT;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.c_banner_layout, container, false);
        ImageView bannerImage = itemView.findViewById(R.id.banner);
        // Maps the virtual page back to a banner. For example, with 3 banners, page 1504 gives
        // 1504 % 3 = 1, the second banner.
        int arrayPosition = position % carouselListModels.size();
        // The tag carries the banner index to the click listener, which has no access to the
        // virtual position.
        itemView.setTag(arrayPosition);
        try {
            // A missing or empty image path shows the banner_bg drawable, and a failed Picasso
            // load shows loading_prod.
            if (carouselListModels != null && carouselListModels.get(arrayPosition).getImagePath() != null  && !carouselListModels.get(arrayPosition).getImagePath().isEmpty()) {
                Picasso.with(mContext)
                        .load(carouselListModels.get(arrayPosition).getImagePath())
                        .fit()
                        .error(R.drawable.loading_prod)
                        .into(bannerImage);
            } else {
                bannerImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page must be added to the container here, and destroyItem removes it again.
        container.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarouselBannerModel carouselBannerModel = carouselListModels.get(Integer.parseInt(v.getTag().toString()));
                // A banner that is not clickable ignores taps entirely and sends no analytics.
                if (carouselBannerModel.isClickable()) {
                    FirebaseTracker.getInstance(mContext).sendEvent("kisan_bazaar_screen", "carousal_banner_clicked");
                    GoogleTracker.getInstance(mContext).sendEvent("kisan_bazaar_screen", "carousal_banner_clicked", "carousal_banner_clicked");
                    // These three category ids open a web page instead of a native screen. A
                    // banner without a category id goes by its bannerCategory below.
                    if (carouselBannerModel.getCategoryId() != null && !carouselBannerModel.getCategoryId().isEmpty()
                            && (Integer.parseInt(carouselBannerModel.getCategoryId()) == 119 || Integer.parseInt(carouselBannerModel.getCategoryId()) == 120 || Integer.parseInt(carouselBannerModel.getCategoryId()) == 129)) {
                        String title = carouselBannerModel.getCategoryName();
                        String url = "https://tractor.example/list?is_old=0";
                        // Id 129 takes the second address, 120 takes the third, and 119 keeps the
                        // default one. The banner's category name becomes the web page title.
                        if (Integer.parseInt(carouselBannerModel.getCategoryId()) == 129) {
                            url = "https://tractor.example/sell";
                        } else {
                            if (Integer.parseInt(carouselBannerModel.getCategoryId()) == 120) {
                                url = "https://tractor.example/list?is_old=1";
                            }
                        }
                        openWebViewActivity(url, title);
                    } else {
                        // A bannerCategory that matches none of these cases does nothing after the
                        // analytics events.
                        switch (carouselBannerModel.getBannerCategory()) {
                            case "kitchen_garden":
                                Intent intent = new Intent(mContext, KitchenGardenActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The kitchen-garden screen gets an id and a name only when the
                                // banner has a category id, and that id must then parse as an
                                // integer.
                                if (carouselBannerModel.getCategoryId() != null && !carouselBannerModel.getCategoryId().equals("")) {
                                    intent.putExtra("main_catgeory_id", Integer.parseInt(carouselBannerModel.getCategoryId()));
                                    intent.putExtra("main_catgeory_name", carouselBannerModel.getCategoryName());
                                }
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(0, 0);
                                break;
                            case "product":
                                Intent intent1 = new Intent(mContext, ProductDetailActivity.class);
                                // Here the ids are passed as they come from the model, without
                                // parsing, and showPurBtn is always true.
                                intent1.putExtra("package_id", carouselBannerModel.getProductId());
                                intent1.putExtra("catgeory_id", carouselBannerModel.getCategoryId());
                                intent1.putExtra("showPurBtn", true);
                                mContext.startActivity(intent1);
                                FirebaseTracker.getInstance(mContext).sendEvent("kisan_bazaar_screen", "carousal_banner_product_detail");
                                GoogleTracker.getInstance(mContext).sendEvent("kisan_bazaar_screen", "carousal_banner_product_detail", "carousal_banner_product_detail");
                                break;
                            case "jankari":
                                // This branch also finishes the current Activity, which removes it
                                // from the back stack.
                                mContext.startActivity(new Intent(mContext, JankariActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).overridePendingTransition(0, 0);
                                ((Activity) mContext).finish();
                                break;
                            case "offer_product":
                                // The offered-products URL gets an empty CategoryId parameter
                                // appended, and the category id itself travels separately as
                                // main_catgeory_id.
                                String URL = Constants.GET_OFFERED_PRODUCT_URL + "&CategoryId=";
                                Intent intent2 = new Intent(mContext, OffersProductActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent2.putExtra("main_catgeory_id", carouselBannerModel.getCategoryId());
                                intent2.putExtra("main_catgeory_name", carouselBannerModel.getCategoryName());
                                intent2.putExtra("Loading Data", URL);
                                mContext.startActivity(intent2);
                                ((Activity) mContext).overridePendingTransition(0, 0);
                                break;
                        }
                    }
                }
            }
        });
        return itemView;
    }
    /**
     * Opens WebViewActivity with the given address and title. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing instance of it in the task.
     */
    public void openWebViewActivity(String url, String title) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
