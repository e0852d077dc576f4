/*
 * Lists reasons in reason_item rows and lets exactly one be chosen. CancelReturnActivity holds the
 * choice in its public selectedId field. Each bind shows the check mark only on the row whose id
 * equals selectedId. A tap reports the reason text, stores the new id and rebinds every row, which
 * moves the mark.
 */
package com.bririren.consumer.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CancelReturnActivity;
import com.bririren.consumer.dto.profile.ActualReasons;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<ActualReasons> reasonList;
    private CancelReturnActivity activity;

    public ReasonAdapter(Context context, List<ActualReasons> mItemList, CancelReturnActivity activity) {
        mContext = context;
        reasonList = mItemList;
        this.activity = activity;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.reason_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.name.setText(reasonList.get(position).getCancelReason());

        // Rows that do not match are set to GONE, so after a rebind only one row shows the mark.
        if (reasonList.get(position).getId() == activity.selectedId) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onReasonSelected runs before selectedId changes, so during that call the
                // activity still holds the previous selection. notifyDataSetChanged then rebinds
                // all rows against the new id, which overrides the visibility set just below.
                activity.onReasonSelected(reasonList.get(position).getCancelReason());
                activity.selectedId = reasonList.get(position).getId();
                holder.check.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView check;
        RelativeLayout parent;

        public ViewHolder(View convertView) {
            super(convertView);
            parent = convertView.findViewById(R.id.parent);
            name = convertView.findViewById(R.id.name);
            check = convertView.findViewById(R.id.selected);
        }

    }
}
