/*
 * Lists BrandDto entries as category_item tiles, each with the Hindi brand name and an image
 * loaded by Picasso. Tapping a tile hands its bound position to
 * BrandsActivity.category_item_clicked. The adapter therefore needs a BrandsActivity as its
 * Context; any other Context makes the click throw ClassCastException.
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
import com.bririren.consumer.activity.BrandsActivity;
import com.bririren.consumer.dto.BrandDto;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.PreferenceVH> {

	private List<BrandDto> categoryList;
	private final Context mContext;
	private LayoutInflater mInflater;

	public BrandAdapter(Context context, List<BrandDto> categoryList) {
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
		holder.text_category.setText(categoryList.get(position).getBrandNameHindi());
		// With a URL, Picasso fetches the image and shows loading_prod only if the fetch fails.
		// Without a URL, loading_prod is set directly, which replaces whatever a recycled tile
		// still showed.
		if(categoryList.get(position).getImageUrl()!=null && !categoryList.get(position).getImageUrl().isEmpty()) {
			Picasso.with(mContext).load(categoryList.get(position).getImageUrl()).error(R.drawable.loading_prod).into(holder.img_cat);
		}else {
			holder.img_cat.setImageResource(R.drawable.loading_prod);
		}
		// The position comes from the bind call and is captured then, not looked up again on
		// click.
		holder.linear_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BrandsActivity)mContext).category_item_clicked(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// The row count follows the held caller list, so an empty list creates no tiles.
		return categoryList.size();
	}


}
