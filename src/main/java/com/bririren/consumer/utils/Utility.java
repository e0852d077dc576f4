package com.bririren.consumer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bririren.consumer.dto.lifecycle.ProductDto;

import java.text.NumberFormat;
import java.util.Locale;

public class Utility {

    /** The farmer an affiliate buys for; empty when the farmer buys for himself. */
    private static String selectedFarmerId = "";

    /**
     * Escapes the characters a URL may not carry (spaces, Hindi words, "{|}"), as a phone's HTTP
     * client does; the URL's own separators and escapes stay.
     */
    public static String escapeUrl(String url) {
        return Uri.encode(url, "/?&=#%:@!$'()*+,;~");
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Rupees with Indian digit grouping, e.g. "₹ 1,25,000" or "₹ 99.50". */
    public static String getFormattedPrice(double price) {
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "IN"));
        format.setMaximumFractionDigits(2);
        return "\u20B9 " + format.format(price);
    }

    /** Share text of a product: its name, unit, price and a link that opens it in the app. */
    public static String getProdDesc(ProductDto product) {
        StringBuilder desc = new StringBuilder("*" + product.getProductName() + "*\n");
        if (product.getUnitName() != null && !product.getUnitName().isEmpty()) {
            desc.append(product.getUnitName()).append("\n");
        }
        if (product.getOnlinePrice() != null && !product.getOnlinePrice().isEmpty()) {
            desc.append("*Price*: ").append(getFormattedPrice(Double.parseDouble(product.getOnlinePrice()))).append("\n");
        }
        desc.append("\n*Link* https://shop.example/app?Campaign=PRODUCT_DETAIL_PAGE&productid=")
                .append(product.getBzProductId()).append("&catid=").append(product.getCategoryID());
        return desc.toString();
    }

    /** Whether the screen is a tablet's (large or bigger). */
    public static boolean ifItsTabLayout(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getPixels(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Makes a ListView inside a scrolling parent as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** Search suggestions saved at the start, comma separated; "Loading Data" until then. */
    public static String getLocalSuggestionFromPreference() {
        return ApplicationClass.getInstance().getSharedPreferences().getString("localSuggestions", "Loading Data");
    }

    /** The farmer an order or address is for: the one an affiliate picked, else the farmer. */
    public static String getSelectedFarmerId() {
        return selectedFarmerId.isEmpty() ? SharedPreferenceUtil.getFarmerId() : selectedFarmerId;
    }

    public static void setSelectedFarmerId(String farmerId) {
        selectedFarmerId = farmerId == null ? "" : farmerId;
    }
}
