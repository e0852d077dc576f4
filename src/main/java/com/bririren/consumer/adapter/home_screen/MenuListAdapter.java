/*
 * Fills a menu list with one row per MenuListItem. Each row shows the item's Hindi name, or the
 * plain name when that is null or empty, beside an icon loaded by the shared Universal Image
 * Loader. Rows are recycled through convertView, but the child views are looked up again on every
 * call.
 */
package com.bririren.consumer.adapter.home_screen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.home_screen.MenuListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<MenuListItem> {

    private List<MenuListItem> menuItems;
    private final Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_category) // resource or drawable
            .showImageOnFail(R.drawable.icon_category) // resource or drawable
            .showImageForEmptyUri(R.drawable.icon_category) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The resource id goes only to the ArrayAdapter superclass; getView always inflates
     * row_menu_list_item.
     */
    public MenuListAdapter(Context context, int resource, List<MenuListItem> menuListItems) {
        super(context, resource, menuListItems);
        this.mContext = context;
        this.menuItems = menuListItems;
        // Configures the shared loader singleton with default settings, which must happen before
        // displayImage runs.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater comes from the context, so the context must be an Activity.
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            convertView = vi.inflate(R.layout.row_menu_list_item, parent, false);
        }
        MenuListItem item = menuItems.get(position);
        TextView txt = convertView.findViewById(R.id.txt_cat_item);
        txt.setText(item.getMenuHindiName() != null && !item.getMenuHindiName().isEmpty() ?
                item.getMenuHindiName() :
                item.getMenuName());
        ImageView imgIcon = convertView.findViewById(R.id.img_cat_item);
        // The icon_category drawable shows while loading, on failure and for an empty URL.
        imageLoader.displayImage(item.getImageUrl(), imgIcon, options);
        return convertView;
    }
}
