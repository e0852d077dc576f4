/*
 * Shows brand tiles from a list of CategoryItem, repeated LOOPS_COUNT times so the row seems to
 * scroll without end. Each bind maps the adapter position back into the list, and calls the
 * subclass's load() when it gets near the last position. A tap opens BrandsActivity for that brand
 * with no transition animation.
 */
package com.bririren.consumer.adapter.home_screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.BrandsActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.home_screen.CategoryItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Abstract so subclasses decide what load() does when the end is near.
 */
public abstract class TopBrandsAdapter extends
        RecyclerView.Adapter<TopBrandsAdapter.MyViewHolder> {

     class MyViewHolder extends RecyclerView.ViewHolder {
        View parentLayout;
        TextView catName;
        ImageView catImage;
        ImageView catImageBackground;

        MyViewHolder(View view) {
            super(view);
            catName = view.findViewById(R.id.txt_cat_name);
            catImage = view.findViewById(R.id.img_cat_image);
            catImageBackground = view.findViewById(R.id.img_background);
            parentLayout=view.findViewById(R.id.layout_root);
        }
    }


    /**
     * The list is repeated this many times in getItemCount; 8 brands give 8000 positions.
     */
    private static int LOOPS_COUNT = 1000;

    private LayoutInflater inflater;
    private List<CategoryItem> itemList;
    private Context context;

    public TopBrandsAdapter(Context context, List<CategoryItem> itemList) {
        inflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_item_top_brand, viewGroup,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int i) {

        // The list is repeated LOOPS_COUNT times to scroll endlessly
        int position = i % itemList.size();
        // For example, with 8 brands, position 8003 binds item 3; an empty list gives a count of 0
        // and is never bound.
        final CategoryItem item = itemList.get(position);
        // With 8 brands the count is 8000, so load() runs for each bind at 7990 or above and may
        // be called several times.
        if (i >= getItemCount() - 10) {
            load();
        }
        // A non-empty image URL shows the image. Otherwise the name is shown, preferring getName
        // over getEngName. A reused row drops the other one's name or image.
        if(item.getImgUrl()!=null && !item.getImgUrl().isEmpty()){
            viewHolder.catName.setText("");
            Picasso.with(context).
                    load(item.getImgUrl())
                    .error(R.drawable.loading_prod)
                    .into(viewHolder.catImage);
        }else{
            // Cancelling the pending Picasso request stops an image from a previous bind landing
            // in this row after it is cleared.
            Picasso.with(context).cancelRequest(viewHolder.catImage);
            viewHolder.catImage.setImageDrawable(null);
            viewHolder.catName.setText(item.getName()!=null && !item.getName().isEmpty() ? item.getName():
                    item.getEngName());
        }

        // The tag lets the listener read the brand bound now, even after the holder is reused.
        viewHolder.parentLayout.setTag(item);
        viewHolder.parentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CategoryItem brand = (CategoryItem) view.getTag();
                        Intent intent = new Intent(context, BrandsActivity.class);
                        // The brand's name goes in as "screen_type", and its id as "brand_id".
                        intent.putExtra("screen_type", brand.getName());
                        intent.putExtra("brand_id", brand.getId());
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(0, 0);
                        FirebaseTracker.getInstance(context)
                                .sendEvent("kisan_bazaar_screen", "top_brands_clicked");
                        GoogleTracker.getInstance(context)
                                .sendEvent("kisan_bazaar_screen", "top_brands_clicked","top_brands_clicked");
                    }
                });

    }

    @Override
    public int getItemCount() {
        // Repeats the list LOOPS_COUNT times; the modulo in onBindViewHolder maps positions back
        // into it.
        return itemList.size() * LOOPS_COUNT;
    }

    /**
     * Called from onBindViewHolder when a bind is within 10 positions of the end.
     */
    public abstract void load();
}
