/*
 * Gives each crop a one-line row, reusing recycled rows through a ViewHolder kept in the view's
 * tag. It reads straight from the list it was given, so count and rows follow that list.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.CropListDto;

import java.util.List;

/**
 * Spinner adapter showing each crop's Hindi name. The pick reaches the screen through the
 * spinner's own selection listener.
 */
public class CropListAdapter extends BaseAdapter {

    private final Context context;
    private List<CropListDto> cropList;
    private LayoutInflater mInflater;
    /**
     * Holds the holder of the most recently bound row only; it is reassigned on every getView
     * call.
     */
    ViewHolder viewHolder;

    public CropListAdapter(Context context, List<CropListDto> cropList) {
        this.cropList = cropList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cropList.size();
    }

    @Override
    public Object getItem(int position) {
        return cropList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, because the crops carry no id used here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.crop_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text_crop = convertView.findViewById(R.id.text_crop);
            // Storing the holder in the tag lets a recycled row skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.text_crop.setText(cropList.get(position).getCropNameHindi());

        return convertView;
    }

    class ViewHolder {
        TextView text_crop;
    }
}
