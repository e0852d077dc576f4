/*
 * Feeds a list-style widget one row per BreedDto, reusing the animal_item layout and its
 * text_animal view to show each breed's Hindi name. A row is inflated only when no recycled view
 * arrives, and its holder is kept as the view's tag so later binds reuse the TextView already
 * looked up.
 */
package com.bririren.consumer.adapter.lifecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.lifecycle.BreedDto;

import java.util.List;

public class BreedAdapter extends BaseAdapter {

    private final Context context;
    private List<BreedDto> breedList;
    private LayoutInflater mInflater;
    /**
     * Points at the holder of the row bound most recently, since getView overwrites it on each
     * call.
     */
    ViewHolder viewHolder;

    /*constructor*/
    public BreedAdapter(Context context, List<BreedDto> dataList) {
        this.breedList = dataList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return breedList.size();
    }

    @Override
    public Object getItem(int position) {
        return breedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an id identifies a breed only as long as the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // check if its a new view
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.animal_item, null);
            viewHolder = new ViewHolder();

            /*initialization of all views*/
            viewHolder.text_animal = convertView.findViewById(R.id.text_animal);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /*set the information for this item*/
        viewHolder.text_animal.setText(breedList.get(position).getBreedNameHindi());

        return convertView;
    }

    /* View Holder */
    class ViewHolder {
        TextView text_animal;
    }
}
