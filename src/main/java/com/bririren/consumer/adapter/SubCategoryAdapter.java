/*
 * Feeds a list widget from a list of CategoryDto, one text row per entry, with getCount, getItem
 * and getView all indexing the same list given to the constructor. getView reuses recycled rows
 * through a holder kept in each row's tag, and each row shows the sub-category's Hindi name, or
 * the category's Hindi name when that is null.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.CategoryDto;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {

    private List<CategoryDto> categoryList ;
    private final Context context;
    private LayoutInflater mInflater;
    /**
     * Holds whichever row was bound last; getView overwrites it on every call, so it only means
     * something inside a single getView call.
     */
    ViewHolder viewHolder ;

    public SubCategoryAdapter(Context context, List<CategoryDto> categoryList){

        this.categoryList = categoryList;
        this.context = context;
        mInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new holder and tag; a recycled row already carries
        // its holder, so the view lookup is skipped.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sub_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text_category = convertView.findViewById(R.id.text_animal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only null triggers the fallback, so an empty sub-category name is shown as it is.
        if (categoryList.get(position).getSubCategoryNameHindi()!=null)
            viewHolder.text_category.setText(categoryList.get(position).getSubCategoryNameHindi());
        else
            viewHolder.text_category.setText(categoryList.get(position).getCategoryHindi());

        return convertView;
    }


    class ViewHolder {
        TextView text_category;
    }
}
