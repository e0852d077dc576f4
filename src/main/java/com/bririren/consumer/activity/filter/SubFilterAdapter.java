/*
 * Adapts the sub-category list of the focused main category in a RecyclerView. Its item list is
 * the one held in FilterActivity's working map, so toggling a row changes that map directly. Every
 * bind syncs the main category's selected flag with its sub items, refreshes the main adapter and
 * updates the static sub-category Clear button. Rows behave as checkboxes when multipleSelect is
 * set and as a single choice otherwise, and in radio mode a click also presses Apply.
 */
package com.bririren.consumer.activity.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for Sub Category
 */

public class SubFilterAdapter extends RecyclerView.Adapter<SubFilterAdapter.CustomViewHolder> {

    /**
     * Shared with FilterActivity, not copied, so selections written here are what Apply reads.
     */
    private List<CategoryModel> categoryModels;
    private Context context;
    /**
     * Item from MainFilterAdapter's list; its selected flag drives the tick in the main list.
     */
    private CategoryModel mainCatModel;
    private boolean multipleSelect;
    private MainFilterAdapter mainCatAdapter;
    private boolean isRadioButton;

    SubFilterAdapter(Context context, MainFilterAdapter mainCatAdapter, CategoryModel mainCatModel, List<CategoryModel> categoryModels, boolean multipleSelect, boolean isRadioButton) {
        this.context = context;
        this.mainCatAdapter = mainCatAdapter;
        this.mainCatModel = mainCatModel;
        this.categoryModels = categoryModels;
        this.multipleSelect = multipleSelect;
        this.isRadioButton = isRadioButton;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_shop_sub_listitem, viewGroup, false);
        CustomViewHolder cViewHolder = new CustomViewHolder(view);

        cViewHolder.catName = view.findViewById(R.id.childName);
        cViewHolder.chkRadioButton = view.findViewById(R.id.childRadio);
        cViewHolder.childParentLayout = view.findViewById(R.id.childItemParent);
        cViewHolder.catImage = view.findViewById(R.id.image_category);
        return cViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolder, final int position) {
        final CategoryModel model = categoryModels.get(position);

        // setting Name
        viewHolder.catName.setText(model.getName());
        // A null or empty URL hides the image view, so rows without an image leave no space for
        // one.
        if (model.getImageUrl()!=null && !model.getImageUrl().isEmpty()) {
            viewHolder.catImage.setVisibility(View.VISIBLE);
            // Picasso shows a placeholder while fetching, then the image scaled to 200 by 200 and
            // center-cropped.
            Picasso.with(context).load(model.getImageUrl())
                    .placeholder(R.drawable.icon_category)
                    .centerCrop().resize(200,200).into(viewHolder.catImage);
        }
        else{
            viewHolder.catImage.setVisibility(View.GONE);
        }
        viewHolder.childParentLayout.setTag(position);

        viewHolder.childParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Radio-button mode: clear all options before toggling the clicked one
                if (isRadioButton) {
                    for (CategoryModel model : categoryModels) {
                        model.setSelected(false);
                    }
                }// If multi-select is not checked then uncheck other options
                else if (!multipleSelect) {
                    boolean isSelected = categoryModels.get(position).isSelected();
                    for (CategoryModel model : categoryModels) {
                        model.setSelected(false);
                    }
                    categoryModels.get(position).setSelected(isSelected);
                }
                // In multi-select this is the only change, so each tap toggles just that row.
                categoryModels.get(position).setSelected(!categoryModels.get(position).isSelected());
                notifyDataSetChanged();

                // if radio button then click on Apply Button Programatically
                if (isRadioButton) {
                    FilterActivity.btnApplyFilter.performClick();
                }
            }
        });

        // Set on every bind because recycled rows would otherwise keep an earlier item's check
        // state.
        viewHolder.chkRadioButton.setChecked(model.isSelected());

        // Radio-style drawable for single choice and checkbox drawable for multi-select; the
        // widget is a checkbox in both cases.
        if (!multipleSelect) {
            viewHolder.chkRadioButton.setButtonDrawable(R.drawable.custom_radio_btn_view);
        } else {
            viewHolder.chkRadioButton.setButtonDrawable(R.drawable.custom_chkbox_btn_view);
        }

        if (model.isSelected()) {
            viewHolder.catName.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.catName.setTextColor(context.getResources().getColor(R.color.grey_trans));
        }
        setViewOfClearButton();
    }

    /**
     * Also refreshes MainFilterAdapter, whose rebind checks Clear All again, so both buttons track
     * the current selection.
     */
    private void setViewOfClearButton() {
        // Check whether any sub-category is selected;
        // if yes, mark the main category selected and enable the clear button,
        // else disable it
        boolean isEnabled = false;
        for (CategoryModel model : categoryModels) {
            if (model.isSelected()) {
                isEnabled = true;
                break;
            }
        }

        // Keeps the main category's tick in step with its sub items whenever any row is bound.
        mainCatModel.setSelected(isEnabled);
        mainCatAdapter.notifyDataSetChanged();

        FilterActivity.btnSubCatClear.setEnabled(isEnabled);
        if (isEnabled)
            FilterActivity.btnSubCatClear.setTextColor(context.getResources().getColor(R.color.red));
        else
            FilterActivity.btnSubCatClear.setTextColor(context.getResources().getColor(R.color.grey));
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    /**
     * Child views are assigned in onCreateViewHolder rather than in this constructor.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView catName;
        protected AppCompatCheckBox chkRadioButton;
        protected RelativeLayout childParentLayout;
        protected ImageView catImage;

        CustomViewHolder(View view) {
            super(view);
        }
    }

}
