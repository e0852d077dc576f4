/*
 * Lists dealers for a product, each row showing name, address, quantity, rupee price and, when
 * known, distance. onCreateViewHolder inflates layout_delear and ViewHolder looks up the views
 * once. onBindViewHolder fills them and decides which single action the row offers. Taps are
 * forwarded to the DealerAdapterClickListner given to the constructor, which must not be null.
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
import com.bririren.consumer.dto.DelearModel;
import com.bririren.consumer.listeners.DealerAdapterClickListner;

import java.util.List;

public class DelearListAdapter extends RecyclerView.Adapter<DelearListAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<DelearModel> delearList;
    private DealerAdapterClickListner dealerAdapterClickListner;

    public DelearListAdapter(Context context, List<DelearModel> delearList, DealerAdapterClickListner dealerAdapterClickListner) {
        this.mContext = context;
        this.delearList = delearList;
        this.dealerAdapterClickListner = dealerAdapterClickListner;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_delear, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DelearModel delearModel = delearList.get(position);
        holder.delearName.setText(delearModel.getDealerName());
        holder.delearAddress.setText(delearModel.getAddress());
        holder.quant.setText(delearModel.getQuantity());
        // The price text is the rupee symbol string followed by String.valueOf of the online
        // price, with no space between them.
        holder.prodPrice.setText(mContext.getResources().getString(R.string.rupees_Symbol).concat(String.valueOf(delearModel.getOnlinePrice())));
        // A distance of exactly 0.0 hides the location row, and any other value is shown with "
        // KM" appended, so 12.5 becomes "12.5 KM". Visibility is set in both branches so a reused
        // holder does not keep the previous dealer's state.
        if (delearModel.getDistanceFromBuyer() != 0.0) {
            holder.rlLocation.setVisibility(View.VISIBLE);
            holder.distance.setText(String.valueOf(delearModel.getDistanceFromBuyer()).concat(" KM"));
        } else {
            holder.rlLocation.setVisibility(View.GONE);
        }
        // Only the value 2 shows the buy-now text and hides the best-deal image. Every other value
        // does the opposite, so exactly one of the two is visible on each row.
        if (delearModel.getIsDeliveryAvailable() == 2) {
            holder.bestDeal.setVisibility(View.GONE);
            holder.buyNow.setVisibility(View.VISIBLE);
        } else {
            holder.bestDeal.setVisibility(View.VISIBLE);
            holder.buyNow.setVisibility(View.GONE);
        }

        // The model is captured when the row is bound, but the position is read at tap time
        // through getAdapterPosition. That call returns RecyclerView.NO_POSITION (-1) while the
        // row is being removed. The best-deal tap passes only the dealer id.
        holder.buyNow.setOnClickListener(view -> dealerAdapterClickListner.onBuyClick(view, holder.getAdapterPosition(), delearModel));
        holder.bestDeal.setOnClickListener(view -> dealerAdapterClickListner.onBstDealClick(view, holder.getAdapterPosition(), delearModel.getDealerId()));
    }

    @Override
    public int getItemCount() {
        return delearList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView delearName;
        TextView distance;
        TextView delearAddress;
        TextView prodPrice;
        RelativeLayout rlLocation;
        ImageView bestDeal;
        TextView buyNow;
        TextView quant;

        public ViewHolder(View itemView) {
            super(itemView);
            delearName = itemView.findViewById(R.id.delear_name);
            distance = itemView.findViewById(R.id.distance);
            delearAddress = itemView.findViewById(R.id.delear_address);
            prodPrice = itemView.findViewById(R.id.prod_price);
            rlLocation = itemView.findViewById(R.id.rl_location);
            bestDeal = itemView.findViewById(R.id.get_best_deal);
            buyNow = itemView.findViewById(R.id.buy_now);
            quant = itemView.findViewById(R.id.quant);
        }
    }
}
