/*
 * Adapts the main-category list for the left pane: each row shows a name, a tick when the category
 * has selected sub-categories, and a highlighted background when it has focus. Focusing a row, by
 * a click or by the delayed call posted from the constructor, clears focus on the others, redraws
 * and asks FilterActivity to show that category's sub-categories. Each redraw also enables or
 * greys out the activity's static Clear All button, depending on whether any category is selected.
 */
package com.bririren.consumer.activity.filter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.bririren.consumer.R;

import java.util.ArrayList;

/**
 * Adapter class for Main Listview
 */

public class MainFilterAdapter extends ArrayAdapter<CategoryModel> {

    private Activity context;
    private ArrayList<CategoryModel> categoryModels;

    MainFilterAdapter(Activity context, ArrayList<CategoryModel> categoryModels, String selectedFilter) {
        super(context, R.layout.filter_shop_main_listitem, categoryModels);

        this.context = context;
        this.categoryModels = categoryModels;

        // Case-insensitive name match; when no name matches, the first category gets focus.
        final int pos = getIndexof(selectedFilter);

        // Posted with a 50 ms delay because clickOnMainFilterItem reads the activity's
        // mainCatAdapter field, which resetFilterScreen assigns only after this constructor
        // returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSubFilters(pos);
            }
        }, 50);
    }

    private int getIndexof(String selectedFilter) {
        for (int i = 0; i < categoryModels.size(); i++) {
            if (categoryModels.get(i).getName().equalsIgnoreCase(selectedFilter))
                return i;
        }
        return 0;
    }


    /**
     * Holds the row's child views in the row tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        protected TextView categoryName;
        protected AppCompatRadioButton chkRadioButton;
        protected RelativeLayout childParentLayout;
        protected ImageView imgSelected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryModel model = categoryModels.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflator = context.getLayoutInflater();
            convertView = inflator.inflate(R.layout.filter_shop_main_listitem, null);

            holder.categoryName = convertView.findViewById(R.id.childName);
            holder.chkRadioButton = convertView.findViewById(R.id.childRadio);
            holder.childParentLayout = convertView.findViewById(R.id.childItemParent);
            holder.imgSelected = convertView.findViewById(R.id.img_selected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name
        holder.categoryName.setText(model.getName());
        // To hide Radio Button in MainFilter screen
        holder.chkRadioButton.setVisibility(View.GONE);

        // The listener is replaced on every bind so a recycled row focuses its current position.
        holder.childParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubFilters(position);
            }
        });

        if (model.isSelected())
            holder.imgSelected.setVisibility(View.VISIBLE);
        else
            holder.imgSelected.setVisibility(View.GONE);

        if (model.isFocused())
            holder.childParentLayout.setBackgroundResource(R.drawable.filter_shop_main_selected_item);
        else
            holder.childParentLayout.setBackgroundColor(context.getResources().getColor(R.color.lightGrey));

        // Checked again on every row bind, so Clear All follows selections made in the sub list,
        // which trigger notifyDataSetChanged here.
        setViewOfClearButton();

        return convertView;
    }

    private void setViewOfClearButton() {
        // Check whether any main category has a selection;
        // if yes, enable the clear-all button, else disable it
        boolean isEnabled = false;
        for (CategoryModel model : categoryModels) {
            if (model.isSelected()) {
                isEnabled = true;
                break;
            }
        }
        FilterActivity.btnClearAllFilter.setEnabled(isEnabled);
        if (isEnabled)
            FilterActivity.btnClearAllFilter.setTextColor(context.getResources().getColor(R.color.red));
        else
            FilterActivity.btnClearAllFilter.setTextColor(context.getResources().getColor(R.color.grey));
    }

    /**
     * With an empty list, get(pos) throws and the exception is only logged, so no sub list is
     * shown.
     */
    private void showSubFilters(int pos) {
        try {
            for (CategoryModel cat : categoryModels)
                cat.setFocused(false);
            // Selected Main Category
            categoryModels.get(pos).setFocused(true);
            notifyDataSetChanged();

            ((FilterActivity) context).clickOnMainFilterItem(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
