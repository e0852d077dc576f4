/*
 * Adapter for a chat-style ListView over Message objects. getView inflates a fresh row on every
 * call, using the right-hand layout for the user's own messages and the left-hand one otherwise,
 * then fills in the sender name and the text.
 */
package com.bririren.consumer.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririren.consumer.R;

import java.util.List;

public class MessagesListAdapter extends BaseAdapter {
	private Context context;
	private List<Message> messagesItems;

	public MessagesListAdapter(Context context, List<Message> messagesItems) {
		this.context = context;
		this.messagesItems = messagesItems;
	}

	@Override
	public int getCount() {
		return messagesItems.size();
	}

	@Override
	public Object getItem(int position) {
		return messagesItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Message m = messagesItems.get(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView;
		// Both layouts must define lblMsgFrom and txtMsg, because the lookups below run on
		// whichever one was inflated.
		if (messagesItems.get(position).isSelf()) {

			itemView = mInflater.inflate(
					R.layout.list_item_message_right, null);

		} else {

			itemView = mInflater.inflate(R.layout.list_item_message_left,
					null);

		}
		TextView lblFrom = itemView.findViewById(R.id.lblMsgFrom);

		TextView txtMsg = itemView.findViewById(R.id.txtMsg);

		txtMsg.setText(m.getMessage());
		lblFrom.setText(m.getFromName());

		return itemView;
	}

}
