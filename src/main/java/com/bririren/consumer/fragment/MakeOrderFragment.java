/*
 * Shows the product held by the hosting CartActivity and lets the user step its quantity between 1
 * and 99. It keeps the activity's totalAmount equal to quantity times the online price.
 * onCreateView reads the product and parses its price once, renderProductData fills the fixed
 * fields and wires both buttons, and every quantity change goes through refreshPrice. Quantity
 * lives on the shared ProductDto and the total on the activity, so later screens read both from
 * there.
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
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.Utility;
import com.squareup.picasso.Picasso;

/**
 * This fragment is used for making an order
 * User can change the quantity of the selected product here if required
 */
public class MakeOrderFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached across calls to newInstance, so once created the same fragment object, with its
     * fields, is handed out again.
     */
    private static MakeOrderFragment makeOrderFragment = null;
    private Context context;
    private View view;

    private TextView textTotalPrice, textQuantity;
    private ProductDto product;
    private float prodPrice;

    public static Fragment newInstance() {
        if (makeOrderFragment == null) {
            makeOrderFragment = new MakeOrderFragment();
        }

        return makeOrderFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the casts to CartActivity; the host must be a CartActivity or onCreateView and
        // refreshPrice throw ClassCastException.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_make_order, container, false);

        product = ((CartActivity) context).product;
        // Parsed once per view creation; a price string that is not a valid float throws
        // NumberFormatException here.
        prodPrice = Float.parseFloat(product.getOnlinePrice());
        textTotalPrice = view.findViewById(R.id.text_total_price);
        textQuantity = view.findViewById(R.id.text_quantity);
        renderProductData();

        return view;
    }

    private void renderProductData() {
        TextView textProductName = view.findViewById(R.id.txt_product_name);
        // Falls back to the plain product name when the Hindi name is null or empty.
        textProductName.setText((product.getProductHindiName() != null &&
                !product.getProductHindiName().isEmpty())
                ? product.getProductHindiName()
                : product.getProductName());
        ((TextView) view.findViewById(R.id.text_weight)).setText("वजन: " + product.getUnitName());
        ((TextView) view.findViewById(R.id.text_price)).setText("मूल्य: " +
                Utility.getFormattedPrice(prodPrice));

        view.findViewById(R.id.btn_minus).setOnClickListener(this);
        view.findViewById(R.id.btn_add).setOnClickListener(this);

        ImageView imageView = view.findViewById(R.id.image_product);
        Picasso.with(context)
                .load(product.getImagePath())
                .error(R.drawable.icon_category)
                .into(imageView);
        // Runs last so the quantity and total fields show the product's current quantity before
        // any click.
        refreshPrice();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_minus:
                // Lower bound 1: a press at quantity 1 leaves it unchanged and skips the refresh.
                if (product.getQuantity() > 1) {
                    product.setQuantity(product.getQuantity() - 1);
                    refreshPrice();
                }
                break;
            case R.id.btn_add:
                if (product.getQuantity() < 99) {
                    product.setQuantity(product.getQuantity() + 1);
                    refreshPrice();
                }
                break;
        }
    }

    private void refreshPrice() {
        textQuantity.setText(product.getQuantity() + "");
        ((CartActivity) context).totalAmount = product.getQuantity() * prodPrice;
        textTotalPrice.setText(Utility.getFormattedPrice(
                ((CartActivity) context).totalAmount));
    }
}
