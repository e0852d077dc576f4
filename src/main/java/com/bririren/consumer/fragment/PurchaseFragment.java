/*
 * Shows the order summary and a payment option list for the CartActivity's product, then reprices
 * the order when a payment option is chosen. Options must be handed in through setData before the
 * view is created, because onCreateView passes them straight to setOptionList. Price and address
 * come from fields on the activity. updateDeliveryCharge rewrites the activity's totalAmount from
 * either the COD price or the online price, then shows the delivery charge and the sum.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.adapter.PaymentOptionAdapter;
import com.bririren.consumer.dto.PaymentOptionItem;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This fragment is used for choosing between payment options
 */
public class PurchaseFragment extends Fragment {
    /**
     * Single instance reused by every newInstance call, so options set through setData stay until
     * replaced.
     */
    private static PurchaseFragment purchaseFragment = null;
    private RecyclerView paymentOptionList;
    private Context context;
    private View view;

    private List<PaymentOptionItem> optionItems;

    public static Fragment newInstance() {
        if (purchaseFragment == null) {
            purchaseFragment = new PurchaseFragment();
        }

        return purchaseFragment;
    }

    /**
     * Only stores the list; it takes effect at the next onCreateView.
     */
    public void setData(List<PaymentOptionItem> optionItems) {
        this.optionItems = optionItems;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purchase, container, false);
        paymentOptionList = view.findViewById(R.id.rv_payment_options);

        ((TextView) view.findViewById(R.id.text_price)).setText(Utility.getFormattedPrice(((CartActivity) context).totalAmount));
        ((TextView) view.findViewById(R.id.text_address)).setText(((CartActivity) context).strAddress);
        // Must follow the view lookup above, since setOptionList configures paymentOptionList.
        setOptionList(optionItems);
        renderProductData();

        return view;
    }

    /**
     * Requires the view to be inflated, since paymentOptionList is assigned in onCreateView; the
     * adapter is given this fragment alongside the list.
     */
    public void setOptionList(List<PaymentOptionItem> optionList) {
        paymentOptionList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        paymentOptionList.setLayoutManager(linearLayoutManager);
        paymentOptionList.setFocusable(false);

        PaymentOptionAdapter paymentOptionAdapter = new PaymentOptionAdapter(context, this, optionList);
        paymentOptionList.setAdapter(paymentOptionAdapter);
        paymentOptionList.setFocusable(true);
    }

    private void renderProductData() {
        // Reads the quantity from the shared product, so it shows whatever quantity the product
        // holds when this view is built.
        ProductDto product = ((CartActivity) context).product;

        TextView textProductName = view.findViewById(R.id.txt_product_name);
        textProductName.setText((product.getProductHindiName() != null &&
                !product.getProductHindiName().isEmpty())
                ? product.getProductHindiName()
                : product.getProductName());
        ((TextView) view.findViewById(R.id.text_weight)).setText("वजन: " + product.getUnitName());
        ((TextView) view.findViewById(R.id.text_quantity)).setText("मात्रा: " + product.getQuantity() +
                " पैकेट");
        ((TextView) view.findViewById(R.id.text_price)).setText(Utility.getFormattedPrice(
                ((CartActivity) context).totalAmount));

        ImageView imageView = view.findViewById(R.id.image_product);
        Picasso.with(context)
                .load(product.getImagePath())
                .error(R.drawable.icon_category)
                .into(imageView);
    }

    /**
     * Reads the payment option the activity currently holds, so that option must be set before
     * this runs; a null option throws NullPointerException.
     */
    public void updateDeliveryCharge() {
        PaymentOptionItem paymentOptionItem = ((CartActivity) context).paymentOption;
        ProductDto product = ((CartActivity) context).product;

        // Example: quantity 2 with COD price "55" and delivery charge 20 sets totalAmount to 110
        // and shows 130 as the total. Any other type uses the online price instead. The delivery
        // charge is added only for display; totalAmount itself excludes it.
        if (paymentOptionItem.getPaymentTypeID() == 2) { // i.e. if COD is selected
            ((CartActivity) context).totalAmount = product.getQuantity() *
                    Float.parseFloat(product.getCOD());
        } else {
            ((CartActivity) context).totalAmount = product.getQuantity() *
                    Float.parseFloat(product.getOnlinePrice());
        }

        ((TextView) view.findViewById(R.id.text_delivery_charge)).setText(
                Utility.getFormattedPrice(paymentOptionItem.getDeliveryCharge()
                ));
        ((TextView) view.findViewById(R.id.text_price)).setText(
                Utility.getFormattedPrice(((CartActivity) context).totalAmount
                ));
        ((TextView) view.findViewById(R.id.text_total_price)).setText(
                Utility.getFormattedPrice(paymentOptionItem.getDeliveryCharge() +
                        ((CartActivity) context).totalAmount
                ));
    }
}
