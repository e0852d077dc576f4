/*
 * Shows product categories as tiles with a picture and a name, and reports taps through
 * CategoryClickListener. onBindViewHolder chooses the English or Hindi name, loads the picture
 * with Glide, and passes the whole CategoryData to the listener on tap. getItemViewType returns
 * the position, so every row has its own type.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.CategoryData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {

    private final Context mContext;
    private LayoutInflater mInflater;
    private List<CategoryData> catList;
    private CategoryClickListener categoryClickListener;

    public MainCategoryAdapter(Context context, ArrayList<CategoryData> catList, CategoryClickListener
            categoryClickListener) {
        this.mContext = context;
        this.catList = catList;
        this.categoryClickListener = categoryClickListener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryData categoryData = catList.get(position);
        // The English name is set first. It is replaced only when getIsKGP_Category() is 0 and a
        // Hindi name exists, so any other flag value keeps the English name.
        holder.catName.setText(categoryData.getCategoryname());
        if (categoryData.getIsKGP_Category() == 0 && categoryData.getCategoryHindi() != null){
            holder.catName.setText(categoryData.getCategoryHindi());
        }

        // Glide ties the request to mContext's lifecycle and replaces any load still pending on
        // the same ImageView.
        Glide.with(mContext).load(categoryData.getApp_Image()).into(holder.catImage);
        holder.view.setOnClickListener(view -> {
            categoryClickListener.onCatClick(categoryData);
        });
    }

    @Override
    public int getItemCount() {
        return catList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView catImage;
        TextView catName;


        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            catImage = itemView.findViewById(R.id.cat_img);
            catName = itemView.findViewById(R.id.cat_title);
        }
    }

    /**
     * Receives the CategoryData of the tapped tile. The adapter holds the single listener given to
     * its constructor.
     */
    public interface CategoryClickListener {
        void onCatClick(CategoryData category);
    }
}
