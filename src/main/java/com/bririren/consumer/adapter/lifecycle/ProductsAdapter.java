/*
 * Binds ProductDto entries to product cards in a RecyclerView, showing name, unit, list and online
 * price, an optional discount label and an image loaded with Picasso. Each card has two actions:
 * tapping the purchase view either hands the product to the hosting HomeScreenActivty when no
 * farmer id is stored or opens CartActivity with it, and tapping the image opens
 * ProductDetailActivity. How the prices show depends on comparing MRP with the online price, and
 * getItemCount treats a null list as empty.
 */
package com.bririren.consumer.adapter.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.PreferenceVH> {

    private final Context context;
    private List<ProductDto> productList;
    private LayoutInflater mInflater;

    /*constructor*/
    public ProductsAdapter(Context context, List<ProductDto> dataList) {
        this.productList = dataList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PreferenceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_product_item, parent, false);
        return new PreferenceVH(view);
    }

    @Override
    public void onBindViewHolder(PreferenceVH holder, int position) {

        // Declared final so the image click listener below can capture it after binding ends.
        final ProductDto product = productList.get(position);
        holder.prodName.setText(product.getProductHindiName());
        holder.prod_price.setText(context.getString(R.string.rupees_Symbol) + product.getMRP());
        holder.prodName.setTag(holder.prodName.getText());
        // The name as shown is written back to the product, so the ProductDto passed on through
        // the purchase tag or the intents carries the same text the card displays.
        product.setDisplayProdName(holder.prodName.getText().toString().trim());
        // The purchase listener reads the product from this tag instead of from the captured
        // variable.
        holder.prod_purchase.setTag(product);

        // The label is made invisible, which keeps its space in the layout, when the discount is
        // null or equals, ignoring case, one of the four no-discount markers below.
        if (product.getOfferDiscount() != null &&
                !product.getOfferDiscount().equalsIgnoreCase("NA") &&
                !product.getOfferDiscount().equalsIgnoreCase("0% off") &&
                !product.getOfferDiscount().equalsIgnoreCase("0") &&
                !product.getOfferDiscount().equalsIgnoreCase("0% छूट")) {
            holder.prod_discount.setText(product.getOfferDiscount());
            holder.prod_discount.setVisibility(View.VISIBLE);
        } else {
            holder.prod_discount.setVisibility(View.INVISIBLE);
        }
        holder.prod_weight.setText(product.getUnitName());
        holder.prod_online_price.setText(context.getString(R.string.rupees_Symbol) + product.getOnlinePrice());

        // When both prices match, the separate MRP view is hidden and the online price field shows
        // the MRP; for example MRP 120 with online price "120" shows the rupee symbol and 120 only
        // once. A non-numeric online price makes parseFloat throw NumberFormatException.
        if (product.getOnlinePrice() != null && product.getMRP() == Float.parseFloat(product.getOnlinePrice())) {
            holder.prod_price.setVisibility(View.GONE);
            holder.prod_online_price.setText(context.getString(R.string.rupees_Symbol) + product.getMRP());
        } else {
            holder.prod_price.setVisibility(View.VISIBLE);
        }

        holder.prod_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty farmer id opens the login popup instead of the cart: the host keeps the
                // product, so the purchase resumes with it after login.
                if (SharedPreferenceUtil.getFarmerId().isEmpty()) {
                    ((HomeScreenActivty) context).purchaseProduct((ProductDto) v.getTag());
                } else {
                    Intent intent = new Intent(context, CartActivity.class);
                    ProductDto product = (ProductDto) v.getTag();
                    intent.putExtra("product", product);
                    context.startActivity(intent);
                }
            }
        });

        holder.img_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ProductDetailActivity.class);
                // Both ids are turned into Strings before being put as extras, alongside the whole
                // product.
                intent.putExtra("package_id", String.valueOf(product.getRecordID()));
                intent.putExtra("catgeory_id", String.valueOf(product.getCategoryID()));
                intent.putExtra("product", product);
                intent.putExtra("showPurBtn", true);
                context.startActivity(intent);
            }
        });

        // A load starts only for a non-empty path; Picasso shows the loading_prod placeholder
        // until the image arrives.
        if (product.getImagePath() != null && !product.getImagePath().isEmpty()) {
            Picasso.with(context).load(product.getImagePath())
                    .placeholder(R.drawable.loading_prod)
                    .into(holder.img_product);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matters because StepRecyclerAdapter hands a step's
        // product list over as it is.
        return productList == null ? 0 : productList.size();
    }

    /*view holder*/
    class PreferenceVH extends RecyclerView.ViewHolder {

        TextView prod_price, prodName, prod_discount, prod_weight, prod_online_price, prod_purchase;
        ImageView img_product;

        /**
         * Each view is looked up once per holder here, so binding only sets text, visibility, tags
         * and listeners.
         */
        PreferenceVH(View itemView) {
            super(itemView);
            prod_price = itemView.findViewById(R.id.prod_price);
            prodName = itemView.findViewById(R.id.prod_name);
            img_product = itemView.findViewById(R.id.img_product);
            prod_discount = itemView.findViewById(R.id.prod_discount);
            prod_weight = itemView.findViewById(R.id.prod_weight);
            prod_online_price = itemView.findViewById(R.id.prod_online_price);
            prod_purchase = itemView.findViewById(R.id.prod_purchase);
        }
    }
}
