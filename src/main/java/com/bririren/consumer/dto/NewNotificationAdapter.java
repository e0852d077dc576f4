/*
 * Feeds a list of NewNotificationModel items into a RecyclerView: onCreateViewHolder inflates one
 * row_new_notification view per holder, and onBindViewHolder fills that row's title, body and time
 * text from the item at the given position. The adapter keeps the caller's list object itself, so
 * removeItemFromList and the caller work on one shared list.
 */
package com.bririren.consumer.dto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.utils.Constants;

import java.util.List;

public class NewNotificationAdapter extends RecyclerView.Adapter<NewNotificationAdapter.NewNotificationHolder> {

    /**
     * Stored by reference, so getItemCount and binding always read its current contents; a null
     * list fails on first use.
     */
    private List<NewNotificationModel> mNotificationList;
    private Context                    mContext;
    private LayoutInflater             mInflater;

    public NewNotificationAdapter(Context context, List<NewNotificationModel> notificationList) {

        mContext = context;
        mNotificationList = notificationList;
        // Fetched once here and reused for every row that is created.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public NewNotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // attachment to the RecyclerView.
        View view = mInflater.inflate(R.layout.row_new_notification, parent, false);
        return new NewNotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(NewNotificationHolder holder, int position) {

        // The position comes from the RecyclerView and must lie in 0 to size minus 1 of the list.
        holder.kundaliTitle.setText(mNotificationList.get(position).getTitle());
        holder.kundaliDetail.setText(mNotificationList.get(position).getBody());
        holder.notifiactionTime.setText(Constants.getTimeFromMillisectonds(mNotificationList.get(position).getCreatedOn()));

    }

    public void removeItemFromList(int position) {
        // Removes by index, so an index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException, and a fixed-size list rejects removal; notifyDataSetChanged
        // then rebinds every visible row.
        mNotificationList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    class NewNotificationHolder extends RecyclerView.ViewHolder {

        TextView       kundaliTitle, kundaliDetail, notifiactionTime;
        ImageView      notificationCross;
        LinearLayout   rowParentLay;

        public NewNotificationHolder(View itemView) {
            super(itemView);
            // Each field must match the view type in row_new_notification, or creating the row
            // throws ClassCastException.
            kundaliTitle = itemView.findViewById(R.id.kundali_title);
            kundaliDetail = itemView.findViewById(R.id.kundali_detail);
            notifiactionTime = itemView.findViewById(R.id.notification_date_time);
            notificationCross = itemView.findViewById(R.id.delete);
            rowParentLay = itemView.findViewById(R.id.row_parent);

        }

    }
}
