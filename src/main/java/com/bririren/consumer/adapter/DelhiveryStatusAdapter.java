/*
 * Renders a shipment's status history as one line of styled text per entry. onBindViewHolder
 * builds an HTML string of the bold formatted date, the remark in brackets and the location.
 * getDate turns the stored timestamp into the device locale's date-time format. Each position
 * reports its own view type, so a holder is only reused for the same position.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.DelhiveryStatus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class DelhiveryStatusAdapter extends RecyclerView.Adapter<DelhiveryStatusAdapter.PreferenceVH> {
    private List<DelhiveryStatus> list;
    private LayoutInflater mInflater;
    /**
     * Parses timestamps in the pattern yyyy-MM-dd'T'HH:mm:ss in the device's default time zone.
     * Any text after the seconds is ignored by parse.
     */
    private final SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


    public DelhiveryStatusAdapter(Context context, List<DelhiveryStatus> list) {
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PreferenceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.delhivery_status_item, parent, false);
        return new PreferenceVH(view);
    }

    @Override
    public void onBindViewHolder(PreferenceVH holder, final int position) {
        DelhiveryStatus status = list.get(position);
        String data = "<b>" + getDate(status) + "</b>" + " - " + "(" + status.getStatusRemark() + ") " + status.getStatusLocation();
        holder.textStatusRemark.setText(Html.fromHtml(data));
        // Only the first row hides its divider. Setting visibility in both branches keeps a reused
        // holder from carrying over another row's state.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else holder.divider.setVisibility(View.VISIBLE);
    }

    private String getDate(DelhiveryStatus status) {
        try {
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            return dateFormat.format(sdformat.parse(status.getCreatedDate()));
        } catch (ParseException e) {
            // When the timestamp does not fit the pattern, the text before the first 'T' is shown
            // instead. This fallback expects the string to contain a 'T'.
            return status.getCreatedDate().substring(0, status.getCreatedDate().indexOf("T"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class PreferenceVH extends RecyclerView.ViewHolder {
        TextView textStatusRemark;
        View divider;

        PreferenceVH(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            textStatusRemark = itemView.findViewById(R.id.text_status_remark);
        }
    }
}
