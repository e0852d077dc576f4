/*
 * ArrayAdapter that shows OfferItem entries as two-line rows, with the coupon code as the header
 * and the offer string as the description. The same list goes to the superclass, which supplies
 * the count, and is kept here for the getView lookups. Rows are recycled through convertView, with
 * a ViewHolder stored in each view's tag so the two TextViews are looked up only once per inflated
 * row.
 */
package com.bririren.consumer.other;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.lifecycle.OfferItem;

import java.util.ArrayList;
import java.util.List;

public class PermissionListAdapter extends ArrayAdapter<OfferItem>  {

	/**
	 * Stored in each row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView txtDescription;
		public TextView txtTitle;
	}

	private final Activity context;
	private List<OfferItem> permissionList = new ArrayList<>();

	public PermissionListAdapter(Activity context, List<OfferItem> permissionList) {
		super(context, R.layout.listitem_permission_row, permissionList);
		this.context = context;
		this.permissionList = permissionList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		OfferItem s = permissionList.get(position);
		View rowView = convertView;
		// Only a newly inflated row gets a holder; a recycled row must already carry one in its
		// tag, as every row built here does.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.listitem_permission_row, null);

			viewHolder = new ViewHolder();

			viewHolder.txtTitle = rowView.findViewById(R.id.txt_p_header);
			viewHolder.txtDescription = rowView.findViewById(R.id.txt_p_description);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		viewHolder.txtTitle.setText(s.getCoupon_code());
		viewHolder.txtDescription.setText(s.getOffer_string());
		return rowView;
	}
}
