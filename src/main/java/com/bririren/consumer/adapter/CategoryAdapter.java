/*
 * Lists CategoryDto entries as category_item tiles, each with the Hindi category name and an image
 * loaded by Picasso. Tapping a tile passes its bound position to
 * CategoryProductActivity.category_item_clicked. The Context given to the constructor must
 * therefore be that activity, or the click throws ClassCastException. The caller's list is kept
 * itself, not a copy.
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
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.dto.CategoryDto;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.PreferenceVH> {

	private List<CategoryDto> categoryList;
	private final Context mContext;
	private LayoutInflater mInflater;

	public CategoryAdapter(Context context, List<CategoryDto> categoryList) {
		super();
		this.categoryList = categoryList;
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class PreferenceVH extends RecyclerView.ViewHolder {
		TextView text_category;
		ImageView img_cat;
		LinearLayout linear_category;

		PreferenceVH(View itemView) {
			super(itemView);
			text_category = itemView.findViewById(R.id.text_animal);
			img_cat= itemView.findViewById(R.id.img_cat);
			linear_category= itemView.findViewById(R.id.linear_category);
		}
	}

	@Override
	public PreferenceVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.category_item, parent,
				false);
		return new PreferenceVH(view);
	}

	@Override
	public void onBindViewHolder(final PreferenceVH holder, final int position) {
		holder.text_category.setText(categoryList.get(position).getCategoryHindi());
		// Loading happens only for a non-empty URL. loading_prod replaces an image that fails to
		// load. Without a URL a reused tile drops the picture it showed or was still loading.
		if(categoryList.get(position).getImageUrl()!=null && !categoryList.get(position).getImageUrl().isEmpty()) {
			// Calling into on a reused ImageView replaces any Picasso request still pending for
			// it, so only the current item's image lands.
			Picasso.with(mContext).load(categoryList.get(position).getImageUrl()).error(R.drawable.loading_prod).into(holder.img_cat);
		} else {
			Picasso.with(mContext).cancelRequest(holder.img_cat);
			holder.img_cat.setImageDrawable(null);
		}
		holder.linear_category.setOnClickListener(new View.OnClickListener() {
			// The position is the one captured when the tile was bound.
			@Override
			public void onClick(View v) {
				((CategoryProductActivity)mContext).category_item_clicked(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The row count follows the held list; an empty list creates no tiles.
		return categoryList.size();
	}


}
