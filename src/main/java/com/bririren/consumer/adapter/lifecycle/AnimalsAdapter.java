/*
 * Supplies a list-style widget with one row per AnimalDto, each row showing only the animal's
 * Hindi livestock name in the text_animal view of the animal_item layout. Rows are recycled: a new
 * row is inflated only when no old view is passed in, and its looked-up TextView travels with the
 * row as its tag.
 */
package com.bririren.consumer.adapter.lifecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.lifecycle.AnimalDto;

import java.util.List;

public class AnimalsAdapter extends BaseAdapter {

    private final Context context;
    private List<AnimalDto> animalList;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call, so it only refers to the row bound most recently.
     */
    ViewHolder viewHolder;

    /*constructor*/
    public AnimalsAdapter(Context context, List<AnimalDto> dataList) {
        this.animalList = dataList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return animalList.size();
    }

    @Override
    public Object getItem(int position) {
        return animalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to the same animal only while the
        // list order is unchanged.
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

            // Storing the holder as the tag lets a recycled row skip findViewById in the else
            // branch below.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /*set the information for this item*/
        viewHolder.text_animal.setText(animalList.get(position).getLiveStockNameHindi());

        return convertView;
    }

    /* View Holder */
    class ViewHolder {
        TextView text_animal;
    }
}
