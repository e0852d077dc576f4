/*
 * Shows the names of AddressModel entries in row_profile_selection_dialog rows. A tapped row's
 * name and id go back to the owning ProfileSelectedPopup, together with that popup's viewType. The
 * list is held by reference and read again on each bind and each tap.
 */
package com.bririren.consumer.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.profile.AddressModel;
import com.bririren.consumer.utils.ProfileSelectedPopup;

import java.util.List;

public class ProfileSelectionAdapter extends RecyclerView.Adapter<ProfileSelectionAdapter.ProfileViewHolder> {

    private List<AddressModel> valueList;
    private Context context;
    private LayoutInflater mInflater;
    private ProfileSelectedPopup fragment;

    public ProfileSelectionAdapter(Context context, List<AddressModel> valueList, ProfileSelectedPopup fragment) {
        this.valueList = valueList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }


    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.row_profile_selection_dialog, parent, false);
        return new ProfileViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, final int position) {

        // A name that is empty or reads "null" in any letter case is not set, so the TextView
        // keeps the text it already had. getName must not return null, or isEmpty throws.
        if (!valueList.get(position).getName().isEmpty() && !valueList.get(position).getName().equalsIgnoreCase("null")) {
            holder.addressValue.setText(valueList.get(position).getName());
        }

        // The tap still sends a name that was not displayed above, and it reads fragment.viewType
        // when tapped, not when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.listClickListener(valueList.get(position).getName(),
                        valueList.get(position).getId(), fragment.viewType);
            }
        });

    }

    @Override
    public int getItemCount() {
        return valueList.size();
    }

    class ProfileViewHolder extends RecyclerView.ViewHolder {
        private TextView addressValue;


        ProfileViewHolder(View convertView) {
            super(convertView);
            addressValue = convertView.findViewById(R.id.valueDetail);

        }
    }

}
