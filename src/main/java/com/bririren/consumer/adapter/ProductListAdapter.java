/*
 * Shows cart products with name, brand, price, image and quantity. The add, remove-one and
 * remove-all buttons pass the tap, with its view and row position, to a CartAdapterClickListener.
 * The adapter only reads ProductDto fields; changing the cart is left to the listener. Every
 * position reports its own view type, so each row gets its own holder.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.listeners.CartAdapterClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    private List<ProductDto> productList;
    private final Context mContext;
    private LayoutInflater mInflater;
    private CartAdapterClickListener onCartAdapterClickListener;

    public ProductListAdapter(Context context, List<ProductDto> list, CartAdapterClickListener cartAdapterClickListener) {
        this.productList = list;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onCartAdapterClickListener = cartAdapterClickListener;
    }

    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = mInflater.inflate(R.layout.product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductListAdapter.ViewHolder holder, final int position) {
        // When isKGP() returns 1, the product name is shown; any other value shows the Hindi name.
        if (productList.get(position).isKGP() == 1) {
            holder.productName.setText(productList.get(position).getProductName());
        } else {
            holder.productName.setText(productList.get(position).getProductHindiName());
        }
        // Builds the price text from the rupees string resource, a space and the online price
        // string.
        holder.unitPrice.setText(mContext.getResources().getString(R.string.rupees).concat(" ").concat(productList.get(position).getOnlinePrice()));
        holder.brandName.setText(productList.get(position).getBrandName());
        // Appending an empty string turns the quantity number into text.
        holder.quantity.setText(productList.get(position).getQuantity() + "");

        // At quantity 1 the remove-one button is made invisible but keeps its space, so this row's
        // remove-one button cannot take the quantity below 1; removing the item entirely goes
        // through removeAll.
        if (productList.get(position).getQuantity() == 1) {
            holder.removeProduct.setVisibility(View.INVISIBLE);
        } else {
            holder.removeProduct.setVisibility(View.VISIBLE);
        }

        // With no image path, nothing is loaded into the image view here.
        if (productList.get(position).getImagePath() != null && !productList.get(position).getImagePath().isEmpty()) {
            Picasso.with(mContext).load(productList.get(position).getImagePath()).error(R.drawable.loading_prod).into(holder.productImage);
        }


        holder.rlProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The position captured at bind time is what the listener receives.
        holder.addProduct.setOnClickListener((View view) ->
                onCartAdapterClickListener.onAddItemClick(view, position));

        holder.removeProduct.setOnClickListener((View view) ->
                onCartAdapterClickListener.onRemoveItemClick(view, position));

        holder.removeAll.setOnClickListener((View view) ->
                onCartAdapterClickListener.onRemoveAllClick(view, position));


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes RecyclerView treat every row as its own
        // type, so it never reuses one row's holder for a different position.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlProduct;
        TextView productName;
        TextView brandName;
        ImageView productImage;
        TextView unitPrice;
        TextView quantity;
        ImageView addProduct;
        ImageView removeProduct;
        TextView removeAll;

        ViewHolder(View v) {
            super(v);
            rlProduct = v.findViewById(R.id.rl_product);
            unitPrice = v.findViewById(R.id.unit_price);
            productName = v.findViewById(R.id.product_name);
            productImage = v.findViewById(R.id.product_image);
            quantity = v.findViewById(R.id.item_quantity);
            addProduct = v.findViewById(R.id.add_product);
            removeProduct = v.findViewById(R.id.remove_product);
            brandName = v.findViewById(R.id.brand_name);
            removeAll = v.findViewById(R.id.remove_all);

        }
    }

}
