/*
 * Lists product categories in a RecyclerView, each row showing a name and an image loaded through
 * the shared Universal Image Loader singleton. Each bind stores the CategoryItem as the row's tag.
 * The tap handler reads that item back to open either the category product list or the
 * kitchen-garden screen, then closes the home screen's navigation drawer and logs the tap to both
 * trackers. Because of the casts in that handler, the context must be a HomeScreenActivty.
 */
package com.bririren.consumer.adapter.home_screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.KitchenGardenActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.home_screen.CategoryItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class CategoryProdListAdapter extends RecyclerView.Adapter<CategoryProdListAdapter.MyViewHolder> {

    private List<CategoryItem> itemList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * A process-wide singleton, also fetched by the menu list adapter.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The loading_prod drawable shows while loading, on failure and for an empty URL. Results are
     * cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.loading_prod)
            .showImageOnFail(R.drawable.loading_prod)
            .showImageForEmptyUri(R.drawable.loading_prod)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();



    public CategoryProdListAdapter(Context context, List<CategoryItem> itemList) {
        inflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.context = context;
        // Configures the shared loader with default settings each time an adapter is built; it
        // must be configured before displayImage runs.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_item_category_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CategoryItem item = itemList.get(position);
        // Falls back to the English name when the display name is null or empty.
        holder.catName.setText(item.getName() != null && !item.getName().isEmpty() ? item.getName() : item.getEngName());
        // Re-tagging on every bind ties a recycled row's click to the item it now shows, not to
        // the item it was created for.
        holder.parentLayout.setTag(item);
        imageLoader.displayImage(item.getImgUrl(), holder.catImage, options);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryItem item = (CategoryItem) v.getTag();
                // A value of 0 opens the normal category list. Any other value opens the
                // kitchen-garden screen, passing the English name instead of the display name.
                if (item.isKGCategory() == 0) {
                    Intent intent = new Intent(context, CategoryProductActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("screen_type", item.getName());
                    intent.putExtra("main_catgeory_id", item.getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, KitchenGardenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("main_catgeory_id", item.getId());
                    intent.putExtra("main_catgeory_name", item.getEngName());
                    context.startActivity(intent);
                }
                ((Activity) context).overridePendingTransition(0, 0);
                ((HomeScreenActivty)context).drawer.closeDrawer(Gravity.START);
                FirebaseTracker.getInstance(context).sendEvent("kisan_bazaar_screen", "category_products_item_clicked");
                GoogleTracker.getInstance(context).sendEvent("kisan_bazaar_screen", "category_products_item_clicked", "category_products_item_clicked");
            }

        });
    }

    /**
     * Holds the row's views, so binding skips the lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView catName;
        ImageView catImage, catImageBackground;
        LinearLayout parentLayout;


        MyViewHolder(View itemView) {
            super(itemView);
            catName = itemView.findViewById(R.id.txt_cat_name);
            catImage = itemView.findViewById(R.id.img_cat_image);
            catImageBackground = itemView.findViewById(R.id.img_background);
            parentLayout = itemView.findViewById(R.id.layout_root);
        }
    }
    /**
     * Converts a dp value to whole pixels for this screen's density and truncates the fraction.
     * For example, 10 dp at density 2.0 gives 20.
     */
    private int getPixels(int dpi) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpi, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
