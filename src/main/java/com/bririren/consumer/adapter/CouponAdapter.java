/*
 * Lists a user's coupons, each showing the product image (loaded with Glide), product name,
 * minimum quantity, maximum discount, description and code. Tapping a coupon row opens
 * ProductDetailActivity for that coupon's record.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.dto.UserCouponData;
import com.bumptech.glide.Glide;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
	private List<UserCouponData> userCouponDataList;
	private LayoutInflater mInflater;
	private Context mContext;

	public CouponAdapter(Context mContext,  List<UserCouponData> userCouponDataList) {
		this.mContext=mContext;this.userCouponDataList=userCouponDataList;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.layout_my_coupon, parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final CouponAdapter.ViewHolder holder, int position) {

		// Final so the click lambda captures the coupon bound to this row.
		final UserCouponData userCouponData = userCouponDataList.get(position);
		Glide.with(mContext).load(userCouponData.getImagePath()).into(holder.productImage);
		holder.productName.setText(userCouponData.getPhindName());
		// The minimum quantity line appears only when the value is above zero, so a minimum of 5
		// reads "Mini Quantity: 5". A value of 0 hides the line as INVISIBLE, which keeps its
		// space.
		if(userCouponData.getMinTransQty()>0){
			holder.miniQuantity.setVisibility(View.VISIBLE);
			holder.miniQuantity.setText("Mini Quantity: "+userCouponData.getMinTransQty());
		}else{
			holder.miniQuantity.setVisibility(View.INVISIBLE);
		}
		// The maximum discount is shown as returned, with no currency symbol added.
		holder.maxDisc.setText("Discount Upto: "+userCouponData.getMaxDiscAmount());

		holder.couponDesc.setText(userCouponData.getCouponDesciption());

		holder.couponCode.setText("Coupon: "+userCouponData.getCouponCode());


		// The whole row is the click target. Only the record id and the fixed category id "0" are
		// sent, with no product object.
		holder.view.setOnClickListener(v -> {
			Intent intent = new Intent(mContext, ProductDetailActivity.class);
			intent.putExtra("package_id", userCouponData.getRecordId());
			intent.putExtra("catgeory_id", "0");
			intent.putExtra("showPurBtn",true);
			mContext.startActivity(intent);
		});
	}

	@Override
	public int getItemCount() {
		return userCouponDataList.size();
	}


	/**
	 * Holds the six child views of layout_my_coupon plus the row itself, so binding does no
	 * findViewById lookups.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		private TextView couponDesc;
		private TextView couponCode;
		private TextView productName;
		private ImageView productImage;
		private TextView maxDisc;
		private TextView miniQuantity;
		View view;
		public ViewHolder(View itemView) {
			super(itemView);
			view=itemView;
			couponDesc=itemView.findViewById(R.id.coupon_desc);
			couponCode=itemView.findViewById(R.id.coupon_code);
			productName=itemView.findViewById(R.id.product_name);
			productImage=itemView.findViewById(R.id.product_image);
			maxDisc=itemView.findViewById(R.id.max_disc);
			miniQuantity=itemView.findViewById(R.id.mini_quantity);
		}
	}
}
