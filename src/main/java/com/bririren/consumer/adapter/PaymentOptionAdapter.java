/*
 * Shows payment options as a single-choice list, one row per option, labelled with the option's
 * payment type. The extra-info area appears only when the option has non-empty more-info text.
 * Tapping a row clears the selected flag on every option and selects the tapped one. It then
 * stores that option on the hosting CartActivity, asks the PurchaseFragment to recompute the
 * delivery charge, and rebinds all rows so their colours follow the new flags. The selected state
 * lives in the shared option items, not in the row views.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.dto.PaymentOptionItem;
import com.bririren.consumer.fragment.PurchaseFragment;

import java.util.List;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.ViewHolder> {

    private final Context context;
    /**
     * The selected flags inside these items are the only record of which row is highlighted: the
     * click handler writes them and onBindViewHolder reads them.
     */
    private List<PaymentOptionItem> optionList;
    private PurchaseFragment purchaseFragment;

    /**
     * The context must be a CartActivity, because the click handler casts it to one to store the
     * chosen option.
     */
    public PaymentOptionAdapter(Context context, PurchaseFragment purchaseFragment, List<PaymentOptionItem> optionList) {

        this.optionList = optionList;
        this.purchaseFragment = purchaseFragment;
        this.context = context;

    }

    @Override
    public PaymentOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_item_payment_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Declared final so the click listener created below acts on the item bound here.
        final PaymentOptionItem optionItem = optionList.get(position);
        holder.txtOptionName.setText(optionItem.getPaymentType());
        if (optionItem.getMoreInfo() != null && !optionItem.getMoreInfo().isEmpty()) {
            holder.layoutMoreInfo.setVisibility(View.VISIBLE);
        } else {
            holder.layoutMoreInfo.setVisibility(View.GONE);
        }

        // Every flag is cleared first, so the toggle on the tapped item always turns it on and
        // exactly one option is selected after any tap.
        holder.layoutPaymentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < optionList.size(); i++) {
                    optionList.get(i).setSelected(false);
                }
                optionItem.setSelected(!optionItem.isSelected());
                ((CartActivity) context).paymentOption = optionItem;
                // Runs after paymentOption has been stored, so the new choice is already on the
                // activity when the fragment recomputes the charge.
                purchaseFragment.updateDeliveryCharge();
                // Rebinds every row, not just this one, because the row that was selected before
                // also needs its colours reset.
                notifyDataSetChanged();
            }
        });
        // A selected row gets the primary background, a white title, yellow info text and the
        // selected info icon; any other row gets the grey scheme and the plain icon.
        if (optionItem.isSelected()) {
            holder.layoutOption.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.txtOptionName.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtMoreInfo.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.imgMoreInfo.setImageResource(R.drawable.icon_info_selected);
        } else {
            holder.layoutOption.setBackgroundColor(context.getResources().getColor(R.color.lightGrey));
            holder.txtOptionName.setTextColor(context.getResources().getColor(R.color.title_gray));
            holder.txtMoreInfo.setTextColor(context.getResources().getColor(R.color.title_gray));
            holder.imgMoreInfo.setImageResource(R.drawable.icon_info);
        }
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated, so binding does not
     * search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtOptionName;
        LinearLayout layoutMoreInfo;
        TextView txtMoreInfo;
        ImageView imgMoreInfo;
        RelativeLayout layoutPaymentRoot, layoutOption;

        public ViewHolder(View v) {
            super(v);
            txtOptionName = v.findViewById(R.id.text_option_name);
            txtMoreInfo = v.findViewById(R.id.text_more_info);
            imgMoreInfo = v.findViewById(R.id.img_more_info);
            layoutMoreInfo = v.findViewById(R.id.layout_more_info);
            layoutPaymentRoot = v.findViewById(R.id.layout_payment_root);
            layoutOption = v.findViewById(R.id.layout_option);
        }
    }

}
