/*
 * Lists offer notifications, each row showing product, unit, dealer price and the seller's name,
 * number and final amount. onCreateViewHolder inflates item_notification and ViewHolder looks up
 * the views once. onBindViewHolder then fills them from the NotificationModel at the position.
 * Rows have no click handling, and getItemViewType gives each position its own view type.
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
import com.bririren.consumer.dto.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final Context mContext;
    private LayoutInflater mInflater;
    private List<NotificationModel> notificationList;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> notificationList) {
        this.mContext = context;
        this.notificationList = notificationList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationModel model = notificationList.get(position);
        holder.prodName.setText(model.getProductName());
        holder.prodQuant.setText(model.getUnitName());
        // The dealer price is joined to the rupee symbol with +, so a null price appears as the
        // text "null".
        holder.prodPrice.setText(mContext.getResources().getString(R.string.rupees_Symbol) + model.getDealerPrice());
        // The seller lines join fixed English labels with concat, so each value must be a non-null
        // String. For example, a final amount of "450" shows as "Seller Price: 450".
        holder.sellerName.setText("Seller: ".concat(model.getDealerName()));
        holder.sellerContactNo.setText("Contact No: ".concat(model.getDealerNumber()));
        holder.sellerPrice.setText("Seller Price: ".concat(model.getSellerFinalAmount()));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView prodImage;
        TextView prodName, prodQuant, prodPrice, sellerName, sellerContactNo,sellerPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            prodImage = itemView.findViewById(R.id.prodImg);
            prodName = itemView.findViewById(R.id.prodName);
            prodQuant = itemView.findViewById(R.id.prodQuant);
            prodPrice = itemView.findViewById(R.id.prodPrice);
            sellerName = itemView.findViewById(R.id.sellerName);
            sellerContactNo = itemView.findViewById(R.id.sellerContactNo);
            sellerPrice = itemView.findViewById(R.id.sellerPrice);
        }
    }
}
