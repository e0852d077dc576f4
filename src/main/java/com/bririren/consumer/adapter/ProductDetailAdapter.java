/*
 * Shows a product's attributes as key/value rows, one row per entry in the LinkedHashMap, in its
 * insertion order. The constructor copies the keys and values into two parallel lists, so row i
 * pairs the i-th key with the i-th value. Values are rendered as HTML, and only the first row
 * hides its divider.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.PreferenceVH> {

    private final Context mContext;
    private LinkedHashMap<String, String> productHashMap;
    private final ArrayList<String> keySet;
    private final ArrayList<String> value;
    private LayoutInflater mInflater;

    public ProductDetailAdapter(Context context, LinkedHashMap<String, String> productHashMap) {


        this.productHashMap = productHashMap;
        this.mContext = context;
        // Snapshots of the map taken once; getItemCount still reads the map's live size, so the
        // map has to stay unchanged for positions to stay within these lists.
        keySet = new ArrayList<>(productHashMap.keySet());
        value = new ArrayList<>(this.productHashMap.values());

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public PreferenceVH onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = mInflater.inflate(R.layout.product_detail_item, viewGroup, false);
        return new PreferenceVH(v);
    }

    @Override
    public void onBindViewHolder(PreferenceVH preferenceVH, int i) {

        preferenceVH.text_key.setText(keySet.get(i));
        // Html.fromHtml turns markup in the value into styled text instead of showing the tags.
        preferenceVH.text_value.setText(Html.fromHtml(value.get(i)));

        // Hiding the first row's divider leaves dividers only between rows.
        if (i == 0) {
            preferenceVH.divider.setVisibility(View.GONE);
        } else {
            preferenceVH.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return productHashMap.size();
    }

    class PreferenceVH extends RecyclerView.ViewHolder {
        TextView text_key;
        TextView text_value;
        View divider;

        PreferenceVH(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            text_key = itemView.findViewById(R.id.text_key);
            text_value = itemView.findViewById(R.id.text_value);
        }
    }


}
