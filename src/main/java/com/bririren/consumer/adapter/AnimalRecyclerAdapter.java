/*
 * Shows AnimalDto rows, each with the livestock's Hindi name and a rounded picture loaded by
 * Universal Image Loader. The display options are built once in the constructor and reused on
 * every bind. Tapping a row's header opens AnimalLifecycleActivity for that animal and sends the
 * same click event to both trackers. The caller's list is held itself, not copied.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.lifecycle.AnimalDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class AnimalRecyclerAdapter extends RecyclerView.Adapter<AnimalRecyclerAdapter.PreferenceVH> {

	private List<AnimalDto> animalDtoList;
	private final Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public AnimalRecyclerAdapter(Context context, List<AnimalDto> animalDtoList) {
		super();
		this.animalDtoList = animalDtoList;
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The animal_loader drawable appears both while loading and after a failure, so a broken
		// URL looks like a pending one. A corner radius of 1000 pixels is larger than a small
		// thumbnail, so the image comes out as a circle or oval. Memory and disk caching let rows
		// that scroll back into view reuse the fetched bitmap.
		options= new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.animal_loader)
				.showImageOnFail(R.drawable.animal_loader)
				.displayer(new RoundedBitmapDisplayer(1000))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	class PreferenceVH extends RecyclerView.ViewHolder {
		TextView text_animal;
		ImageView img_animal;
		LinearLayout layout_head;

		PreferenceVH(View itemView) {
			super(itemView);
			text_animal = itemView.findViewById(R.id.text_animal);
			img_animal = itemView.findViewById(R.id.img_animal);
			layout_head = itemView.findViewById(R.id.layout_head);
		}
	}

	@Override
	public PreferenceVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.animal_recycler_item, parent,
				false);
		return new PreferenceVH(view);
	}

	@Override
	public void onBindViewHolder(final PreferenceVH holder, final int position) {
		holder.text_animal.setText(animalDtoList.get(position).getLiveStockNameHindi());
		holder.layout_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads the item at the position captured when the row was bound, and
				// the extras carry that item's id, image URL and Hindi name.
				Intent intent = new Intent(mContext, AnimalLifecycleActivity.class);
				intent.putExtra("liveStockId", animalDtoList.get(position).getLiveStockId());
				intent.putExtra("livestock_img", animalDtoList.get(position).getImageUrl());
				intent.putExtra("liveStockName", animalDtoList.get(position).getLiveStockNameHindi());
				// The key comes from the cancelable string resource rather than a literal, and the
				// value is false.
				intent.putExtra(mContext.getString(R.string.cancelable), false);
				mContext.startActivity(intent);
				FirebaseTracker.getInstance(mContext).sendEvent("jankari_screen", "live_stock_list_clicked");
				GoogleTracker.getInstance(mContext).sendEvent("jankari_screen","live_stock_list_clicked","live_stock_list_clicked");
			}
		});
		try {
			// A null or empty URL skips the loader and sets the placeholder directly, so a
			// recycled row does not keep the previous animal's picture.
			if(animalDtoList.get(position).getImageUrl()!=null && !animalDtoList.get(position).getImageUrl().isEmpty()){
				imageLoader.displayImage(animalDtoList.get(position).getImageUrl(), holder.img_animal, options);
			}else {
				holder.img_animal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.animal_loader));
			}
			} catch (Exception e) {
			// Any exception from loading is printed, and the row keeps whatever image it already
			// had.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return animalDtoList.size();
	}


}
