/*
 * Shows crops as rows with a name and a rounded picture, and opens a crop detail screen when a row
 * is tapped. onCreateViewHolder inflates crop_recycler_item, PreferenceVH looks up its three views
 * once, and onBindViewHolder fills them from the CropListDto at the row's position. A tap starts
 * CropLifecycleActivity with that row's crop id and sends the same click event to both analytics
 * trackers.
 */
package com.bririren.consumer.adapter;

import android.app.Activity;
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
import com.bririren.consumer.activity.CropLifecycleActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.CropListDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CropRecyclerAdapter extends RecyclerView.Adapter<CropRecyclerAdapter.PreferenceVH> {

    private final Context mContext;
    private LayoutInflater mInflater;
    private List<CropListDto> cropDtoList;
    /**
     * This is the shared Universal Image Loader instance. It must be initialised with a
     * configuration before displayImage is called; if it is not, the catch in onBindViewHolder
     * absorbs the failure.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * crop_bg is shown while loading and when loading fails. Pictures are drawn with 1000-pixel
     * rounded corners and cached both in memory and on disk, so scrolling back to a row does not
     * fetch its image again.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.crop_bg)
            .showImageOnFail(R.drawable.crop_bg)
            .displayer(new RoundedBitmapDisplayer(1000))
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    public CropRecyclerAdapter(Context context, List<CropListDto> cropDtoList) {
        this.cropDtoList = cropDtoList;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PreferenceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.crop_recycler_item, parent, false);
        return new PreferenceVH(view);
    }

    @Override
    public void onBindViewHolder(PreferenceVH holder, final int position) {

        holder.text_animal.setText(cropDtoList.get(position).getCropNameHindi());
        // The constructor's context must be an Activity, because the handler casts it to start the
        // next screen without a transition animation, using overridePendingTransition(0, 0).
        holder.layout_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent cropIntent = new Intent(mContext, CropLifecycleActivity.class);
                // The crop id is passed under the key "cropId", and the target screen must read it
                // under that same key.
                cropIntent.putExtra("cropId", cropDtoList.get(position).getCropID());
                mContext.startActivity(cropIntent);
                ((Activity) mContext).overridePendingTransition(0, 0);

                // Firebase Analytics
                FirebaseTracker.getInstance(mContext).sendEvent("jankari_screen", "crop_list_clicked");
                GoogleTracker.getInstance(mContext).sendEvent("jankari_screen", "crop_list_clicked", "crop_list_clicked");
            }
        });

        try {
            // A null or empty URL skips the loader and sets crop_bg directly, so a reused holder
            // does not keep the previous crop's picture. Any exception from this step is printed,
            // and the row still shows its name.
            if (cropDtoList.get(position).getImageUrl() != null && !cropDtoList.get(position).getImageUrl().isEmpty()) {
                imageLoader.displayImage(cropDtoList.get(position).getImageUrl(), holder.img_crop, options);
            } else {
                holder.img_crop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.crop_bg));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return cropDtoList.size();
    }

    class PreferenceVH extends RecyclerView.ViewHolder {

        TextView text_animal;
        LinearLayout layout_head;
        ImageView img_crop;

        PreferenceVH(View itemView) {
            super(itemView);
            text_animal = itemView.findViewById(R.id.text_animal);
            img_crop = itemView.findViewById(R.id.img_animal);
            layout_head = itemView.findViewById(R.id.layout_head);
        }
    }
}
