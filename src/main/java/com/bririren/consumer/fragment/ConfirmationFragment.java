/*
 * Shows an order confirmation screen hosted by CartActivity. setData builds a multi-line address
 * string from an AddressItem, and onCreateView copies that string to the activity before filling
 * product name, weight, image, total price and address from the activity's fields. setData must
 * run before the view is created for the address to appear, and the host must be a CartActivity
 * because the context is cast to it.
 */
package com.bririren.consumer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.dto.AddressItem;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.Utility;
import com.squareup.picasso.Picasso;

public class ConfirmationFragment extends Fragment {

    private View view;
    private Context context;
    /**
     * Shared by every call to newInstance, so the stored address survives between uses of the
     * screen.
     */
    private static ConfirmationFragment confirmationFragment;

    private String strAddress;
    private String address;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static Fragment newInstance() {
        if (confirmationFragment == null) {
            confirmationFragment = new ConfirmationFragment();
        }
        return confirmationFragment;
    }

    public void setData(AddressItem address) {
        // A state ID of 0 counts as no address, which later shows the no-address layout.
        if (address.getStateID() == 0) {
            strAddress = "";
        } else {

            // Blanks a village name equal to the block name so it is not printed twice; this
            // modifies the caller's AddressItem. For example, block and village both Ram, district
            // D and state S give "Ram, D, S".
            if(address.getBlockName() != null && address.getBlockName().equals(address.getVillageName())){
                address.setVillageName("");
            }

            String building = formatData(address.getFarmerName()) + address.getFatherName() + "\n";
            String strAddress1 = formatData(address.getAddress()) + "\n";
            String strAddress2 = formatData(address.getVillageName()) + formatData(address.getBlockName()) + formatData(address.getDistrictName()) + address.getStateName();


            strAddress = building + strAddress1 + strAddress2 + "\n\nNear "+address.getNearByVillage() + "\nMob: " + address.getMobNo();
        }
    }

    /**
     * Adds ", " after a non-empty value and turns null or empty into nothing, so missing parts
     * leave no stray separators.
     */
    private String formatData(String name) {
        if (name != null && !name.isEmpty()) {
            return name + ", ";
        } else {
            return "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        ((CartActivity) context).strAddress = strAddress;
        renderProductData();
        // The price and address lines that follow overwrite the texts the helpers set, so the
        // total label and the activity's address string are what is shown.
        refreshAddress();
        ((TextView) view.findViewById(R.id.text_total_price)).setText("कुल मूल्य: " + Utility.getFormattedPrice(((CartActivity) context).totalAmount));
        ((TextView) view.findViewById(R.id.text_address)).setText(((CartActivity) context).strAddress);
        return view;
    }

    private void renderProductData() {
        ProductDto productDto = ((CartActivity) context).product;
        // Falls back to the English product name when the Hindi name is null or empty.
        String name = productDto.getProductHindiName();
        ((TextView) view.findViewById(R.id.txt_product_name)).setText(name != null && !name.isEmpty() ? name : productDto.getProductName());
        ((TextView) view.findViewById(R.id.text_weight)).setText("वजन: " + productDto.getUnitName());
        ((TextView) view.findViewById(R.id.text_total_price)).setText("मूल्य: " + Utility.getFormattedPrice(((CartActivity) context).totalAmount));
        // Picasso loads the image asynchronously and shows the category icon if loading fails.
        Picasso.with(context).load(productDto.getImagePath()).error(R.drawable.icon_category).into(((ImageView) view.findViewById(R.id.image_product)));
    }

    private void refreshAddress() {
        // An empty or null address shows the no-address layout, whose click handler does nothing.
        if (strAddress == null || strAddress.isEmpty()) {
            view.findViewById(R.id.layout_no_address).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_no_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            view.findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.text_address)).setText(address);
        }
    }
}
