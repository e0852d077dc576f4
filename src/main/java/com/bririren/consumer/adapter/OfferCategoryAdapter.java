/*
 * Shows offer categories as tiles with a Hindi name and a Picasso-loaded icon, and tells the
 * hosting OffersProductActivity which tile was tapped. onCreateViewHolder inflates category_item,
 * and PreferenceVH finds the name, image and container views. onBindViewHolder fills them from the
 * CategoryDto at the position.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.OffersProductActivity;
import com.bririren.consumer.dto.CategoryDto;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferCategoryAdapter extends RecyclerView.Adapter<OfferCategoryAdapter.PreferenceVH> {

    private final Context mContext;
    private LayoutInflater mInflater;
    private List<CategoryDto> categoryList;

    /**
     * The context must be an OffersProductActivity, because the click handler casts it to call
     * category_item_clicked.
     */
    public OfferCategoryAdapter(Context context, List<CategoryDto> categoryList) {

        this.categoryList = categoryList;
        this.mContext = context;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PreferenceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.category_item, parent, false);
        return new PreferenceVH(view);
    }

    @Override
    public void onBindViewHolder(PreferenceVH holder, final int position) {

        // loading category name and category icon

        holder.text_category.setText(categoryList.get(position).getCategoryHindi());

        // Picasso is only called for a non-empty URL. When loading fails, the loading_prod
        // drawable is shown. Without a URL a reused holder drops the picture it showed.
        if (categoryList.get(position).getImageUrl() != null && !categoryList.get(position).getImageUrl().isEmpty()) {
            Picasso.with(mContext)
                    .load(categoryList.get(position).getImageUrl())
                    .error(R.drawable.loading_prod)
                    .into(holder.img_cat);
        } else {
            // Cancelling first stops a load still running for this holder's previous item from
            // arriving after the image has been cleared.
            Picasso.with(mContext).cancelRequest(holder.img_cat);
            holder.img_cat.setImageDrawable(null);
        }

        // The handler passes the index the row was bound at, which is captured as the final
        // parameter position.
        holder.linear_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((OffersProductActivity) mContext).category_item_clicked(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class PreferenceVH extends RecyclerView.ViewHolder {

        TextView text_category;
        ImageView img_cat;
        LinearLayout linear_category;

        PreferenceVH(View itemView) {
            super(itemView);
            text_category = itemView.findViewById(R.id.text_animal);
            img_cat = itemView.findViewById(R.id.img_cat);
            linear_category = itemView.findViewById(R.id.linear_category);
        }
    }
}
