/*
 * Lists the products of one order with picture, name, technical name, unit price and quantity.
 * onCreateViewHolder inflates layout_order_product_item and ViewHolder finds the views once.
 * onBindViewHolder loads the image path with Picasso and fills the texts from the
 * OrderProductModel at the position. Rows have no click handling.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.OrderProductModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderProductListAdapter extends RecyclerView.Adapter<OrderProductListAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<OrderProductModel> orderProductList;

    public OrderProductListAdapter(Context context, List<OrderProductModel> orderProductList) {
        this.mContext = context;
        this.orderProductList = orderProductList;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_order_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only a non-empty path is loaded. A failed load shows the loading_prod drawable. Without
        // a path a reused holder drops the picture it showed.
        if (orderProductList.get(position).getImagePath() != null && !orderProductList.get(position).getImagePath().isEmpty()) {
            Picasso.with(mContext)
                    .load(orderProductList.get(position).getImagePath())
                    .error(R.drawable.loading_prod)
                    .into(holder.productImage);
        } else {
            // Cancelling first stops a load still running for this holder's previous product from
            // landing after the image has been cleared.
            Picasso.with(mContext).cancelRequest(holder.productImage);
            holder.productImage.setImageDrawable(null);
        }
        holder.productName.setText(orderProductList.get(position).getProductName());
        holder.brandName.setText(orderProductList.get(position).getTechnicalName());
        // The price is the rupee symbol string, a space and the unit price, which must be a
        // non-null String for concat.
        holder.productPrice.setText(mContext.getResources().getString(R.string.rupees_Symbol).concat(" ").concat(orderProductList.get(position).getUnitPrice()));
        // The quantity is prefixed with "x ", so a quantity of "3" shows as "x 3".
        holder.quantity.setText("x".concat(" ").concat(orderProductList.get(position).getQuantity()));
    }

    @Override
    public int getItemCount() {
        return orderProductList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName, brandName, productPrice, quantity;

        public ViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            brandName = itemView.findViewById(R.id.brand_name);
            productPrice = itemView.findViewById(R.id.unit_price);
            quantity = itemView.findViewById(R.id.quantity);
        }
    }
}
