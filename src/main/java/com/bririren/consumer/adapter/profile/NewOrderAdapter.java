/*
 * Binds a list of NewOrderModel orders to layout_order_item rows and sends three kinds of row tap
 * to a NewOrderAdapterClickListener. The adapter keeps the caller's list and reads it on every
 * bind and every tap, so each change to that list needs a matching notify call. onBindViewHolder
 * fills the text and image fields, then attaches review, details and WhatsApp listeners. The
 * WhatsApp path first builds a ProductDto through getProductDtoForShare.
 */
package com.bririren.consumer.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.NewOrderModel;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.listeners.NewOrderAdapterClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * Assigned from the constructor argument, so this is the caller's own list and positions index
     * straight into it.
     */
    private List<NewOrderModel> orderList;
    private NewOrderAdapterClickListener orderAdapterClickListener;

    public NewOrderAdapter(Context context, List<NewOrderModel> mItemList, NewOrderAdapterClickListener orderAdapterClickListener) {
        mContext = context;
        orderList = mItemList;
        this.orderAdapterClickListener = orderAdapterClickListener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.layout_order_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Picasso loads the image path into the row's ImageView and shows loading_prod if the load
        // fails.
        Picasso.with(mContext).load(orderList.get(position).getImagePath()).error(R.drawable.loading_prod).into(holder.imageView);
        holder.name.setText(orderList.get(position).getProductName());
        // The cost reads as the rupees_Symbol string, a space, then the price, so a price of "250"
        // shows as the symbol followed by " 250". getPrice must not return null, because concat
        // throws on null.
        holder.cost.setText(mContext.getResources().getString(R.string.rupees_Symbol).concat(" ").concat(orderList.get(position).getPrice()));
        holder.weight.setText(orderList.get(position).getUnitName());
        holder.qty.setText(orderList.get(position).getQuantity());
        holder.orderDate.setText(orderList.get(position).getOrderDate());
        holder.deliveryDate.setText(orderList.get(position).getDeliveredDate());
        // The label is fixed text in code, and string concatenation turns a null charge into the
        // word "null".
        holder.cod.setText("Cod Charges : " + orderList.get(position).getHandleChages());
        // Each listener keeps the position it was bound with and looks the model up again when
        // tapped. Order and seller ids are strings parsed at tap time, so a non-numeric id throws
        // NumberFormatException then.
        holder.ratingBar.setOnClickListener(v -> {
            orderAdapterClickListener.onReviewOrderClick(orderList.get(position).getPackageId(), Integer.parseInt(orderList.get(position).getOrderid()), Integer.parseInt(orderList.get(position).getSellerid()), orderList.get(position).getBzProductId());
        });
        holder.details.setOnClickListener(v -> {
            orderAdapterClickListener.onViewOrderClick(orderList.get(position).getPackageId(), Integer.parseInt(orderList.get(position).getOrderid()), Integer.parseInt(orderList.get(position).getSellerid()), orderList.get(position).getImagePath());
        });
        holder.whatsapp.setOnClickListener(v -> {
            orderAdapterClickListener.onWhatsappClick(holder.parent, getProductDtoForShare(orderList.get(position)));
        });


    }


    /**
     * Copies name, image path, price (as the online price) and both ids into a new ProductDto.
     * Each id goes through String.valueOf and then Integer.parseInt, so 12 becomes "12" and then
     * 12 again. A null id becomes "null" and throws NumberFormatException.
     */
    private ProductDto getProductDtoForShare(NewOrderModel model) {

        ProductDto productDto = new ProductDto();
        productDto.setProductName(model.getProductName());
        productDto.setImagePath(model.getImagePath());
        productDto.setOnlinePrice(model.getPrice());
        productDto.setPackageId(Integer.parseInt(String.valueOf(model.getPackageId())));
        productDto.setBzProductId(Integer.parseInt(String.valueOf(model.getBzProductId())));
        return productDto;
    }


    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the views of layout_order_item once per holder. Each field assumes the id has that
     * view class in the layout, or a ClassCastException follows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView cost;
        TextView weight;
        TextView qty;
        TextView cod;
        TextView orderDate;
        TextView deliveryDate;
        LinearLayout ratingBar;
        LinearLayout details;
        RelativeLayout parent;
        LinearLayout whatsapp;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = convertView.findViewById(R.id.image);
            name = convertView.findViewById(R.id.name);
            cost = convertView.findViewById(R.id.price);
            weight = convertView.findViewById(R.id.weight);
            qty = convertView.findViewById(R.id.qty);
            cod = convertView.findViewById(R.id.cod);
            orderDate = convertView.findViewById(R.id.order_date);
            deliveryDate = convertView.findViewById(R.id.delivery_date);
            ratingBar = convertView.findViewById(R.id.rating);
            details = convertView.findViewById(R.id.details);
            parent = convertView.findViewById(R.id.parent);
            whatsapp = convertView.findViewById(R.id.whatsapp);
        }

    }
}
