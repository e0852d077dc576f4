/*
 * Lists the user's orders with id, date, amount and a colour-coded status, and offers view and
 * track actions on each row. onBindViewHolder fills the texts from OrderModel and picks the status
 * colour. Both action taps go to the OrderAdapterClickListener with a position only, leaving the
 * listener to map it to an order. getItemViewType returns the position, giving each row its own
 * view type.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.OrderModel;
import com.bririren.consumer.listeners.OrderAdapterClickListener;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<OrderModel> orderList;
    private OrderAdapterClickListener orderAdapterClickListener;

    public OrderAdapter(Context context, List<OrderModel> orderList, OrderAdapterClickListener orderAdapterClickListener) {
        this.mContext = context;
        this.orderList = orderList;
        this.orderAdapterClickListener = orderAdapterClickListener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_my_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.orderId.setText(orderList.get(position).getOrderId());
        holder.orderDate.setText(orderList.get(position).getOrderDate());
        // The amount is the rupee symbol string, a space and the total sale value, so a value of
        // "1200" shows as the symbol followed by " 1200". The value must be a non-null String for
        // concat.
        holder.orderAmt.setText(mContext.getResources().getString(R.string.rupees_Symbol).concat(" ").concat(orderList.get(position).getTotalSaleValue()));
        holder.orderStatus.setText(orderList.get(position).getOrderStatus());
        // Status matching ignores case, so "DELIVERED" and "delivered" both turn green. Initiated
        // is orange, cancelled is red, and any other status is dark blue. The status must not be
        // null, since equalsIgnoreCase is called on it. Each branch sets a colour, so a reused
        // holder never keeps an old one.
        if (orderList.get(position).getOrderStatus().equalsIgnoreCase("initiated")) {
            holder.orderStatus.setTextColor(Color.parseColor("#cc8400"));
        } else if (orderList.get(position).getOrderStatus().equalsIgnoreCase("Cancelled")) {
            holder.orderStatus.setTextColor(Color.parseColor("#cc0000"));
        } else if (orderList.get(position).getOrderStatus().equalsIgnoreCase("Delivered")) {
            holder.orderStatus.setTextColor(Color.parseColor("#006600"));
        } else {
            holder.orderStatus.setTextColor(Color.parseColor("#00007f"));
        }

        // Positions are read at tap time through getAdapterPosition, which returns -1
        // (NO_POSITION) while the row is being removed.
        holder.viewOrder.setOnClickListener(view -> orderAdapterClickListener.onViewOrderClick(view, holder.getAdapterPosition()));
        holder.trackOrder.setOnClickListener(view -> orderAdapterClickListener.onTrackOrderClick(view, holder.getAdapterPosition()));

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderId, orderAmt, orderStatus, orderDate, viewOrder, trackOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.order_id);
            orderAmt = itemView.findViewById(R.id.order_amt);
            orderStatus = itemView.findViewById(R.id.order_status);
            orderDate = itemView.findViewById(R.id.order_date);
            viewOrder = itemView.findViewById(R.id.view_order);
            trackOrder = itemView.findViewById(R.id.track_order);

        }
    }
}
