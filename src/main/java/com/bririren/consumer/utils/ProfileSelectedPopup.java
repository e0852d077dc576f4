package com.bririren.consumer.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.adapter.profile.ProfileSelectionAdapter;
import com.bririren.consumer.dto.ProfileSelectedDetail;
import com.bririren.consumer.dto.profile.AddressModel;
import com.bririren.consumer.listeners.ProfileListener;

import java.util.ArrayList;

/**
 * Lists the states, districts, blocks or villages given in its arguments ("addressValueList",
 * "addressV" for the level tag, "title"). The picked row goes back as a ProfileSelectedDetail to
 * the parent fragment when that is a ProfileListener, otherwise to the host activity, which passes
 * it on to its address form.
 */
public class ProfileSelectedPopup extends DialogFragment {

    /**
     * The level tag the popup was opened with. The adapter reads it on each tap.
     */
    public int viewType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_selection, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ArrayList<AddressModel> valueList = (ArrayList<AddressModel>) getArguments().getSerializable("addressValueList");
        viewType = getArguments().getInt("addressV");
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title"));

        RecyclerView recyclerView = view.findViewById(R.id.value_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ProfileSelectionAdapter(getActivity(), valueList, this));
        return view;
    }

    public void listClickListener(String value, int id, int viewType) {
        ProfileListener listener = getParentFragment() instanceof ProfileListener
                ? (ProfileListener) getParentFragment() : (ProfileListener) getActivity();
        // Dismissed first, so a listener that closes its own popup in turn closes it after this one.
        dismiss();
        listener.listenerCallBack(new ProfileSelectedDetail(value, id, viewType));
    }
}
