/*
 * Renders ProductDto rows with name, unit, MRP, online price, discount badge, purchase button and
 * image, and filters them by name. The filter reads mFilterList, which setDataSource fills. It
 * writes the matches into productList, the caller's own list, and then refreshes the view. Binding
 * depends on CatID: an empty CatID is replaced by the first bound product's category. The values
 * 119 and 120 change the purchase label, hide the discount and in some cases the prices, and make
 * the purchase button open the detail screen.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.BrandsActivity;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.OffersProductActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SearchListActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductsAdapter extends RecyclerView.Adapter<CategoryProductsAdapter.PreferenceVH> {
	private List<ProductDto> productList;
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Binds and purchase clicks parse this with Integer.parseInt, so it must be numeric once it is
	 * filled.
	 */
	String CatID;

	/**
	 * Replaces the filter's source list with a copy of the products; the displayed list is
	 * untouched.
	 */
	public void setDataSource(List<ProductDto> result) {

		mFilterList = new ArrayList<>(result);
	}

	private class ValueFilter extends Filter {

		/**
		 * Runs on the Filter's worker thread. A non-empty constraint keeps the products whose name
		 * contains it after both are upper-cased, so "ur" matches "Urea". A null or empty
		 * constraint returns mFilterList itself. If an exception occurs, it is printed and the
		 * results carry no values.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			try {
				if (constraint != null && constraint.length() > 0) {
					List<ProductDto> filterList = new ArrayList<>();
					for (int i = 0; i < mFilterList.size(); i++) {
						if ((mFilterList.get(i).getProductName().toUpperCase())
								.contains(constraint.toString().toUpperCase())) {
							filterList.add(mFilterList.get(i));
						}
					}

					results.count = filterList.size();
					results.values = filterList;
				} else {
					results.count = mFilterList.size();
					results.values = mFilterList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the main thread. productList is emptied and refilled in place, so the
			// caller's list object changes too.
			try {
				productList.clear();
				productList.addAll((List) results.values);
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The filtering source, kept apart from the displayed productList so that narrowing the
	 * display loses nothing. Until setDataSource is called it is empty, and any filtering then
	 * clears the display.
	 */
	private List<ProductDto> mFilterList = new ArrayList<>();
	ValueFilter valueFilter;
	/**
	 * When this is 1, every bound product gets setKGP(1), so its name comes from getProductName.
	 * Any other value leaves each product's own flag as it is.
	 */
	int isKGP;

	public CategoryProductsAdapter(Context context, List<ProductDto> categoryList, String catID,int isKGP) {
		super();
		this.productList = categoryList;
		this.mContext = context;
		this.CatID = catID;
		this.isKGP =isKGP;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position makes each row its own view type, so RecyclerView only reuses a
		// holder for a row at the same position.
		return position;
	}

	class PreferenceVH extends RecyclerView.ViewHolder {
		TextView prod_price;
		TextView prodName;
		ImageView img_product;
		TextView prod_discount ;
		TextView prod_weight;
		TextView prod_online_price;
		TextView prod_purchase;

		PreferenceVH(View itemView) {
			super(itemView);
			prod_price = itemView.findViewById(R.id.prod_price);
			prodName = itemView.findViewById(R.id.prod_name);
			img_product = itemView.findViewById(R.id.img_product);
			prod_discount = itemView.findViewById(R.id.prod_discount);
			prod_weight = itemView.findViewById(R.id.prod_weight);
			prod_online_price = itemView.findViewById(R.id.prod_online_price);
			prod_purchase = itemView.findViewById(R.id.prod_purchase);
		}
	}

	@Override
	public PreferenceVH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.layout_cat_product_item, parent,
				false);
		return new PreferenceVH(view);
	}


	@Override
	public void onBindViewHolder(final PreferenceVH holder, final int position) {
		final ProductDto product = productList.get(position);
		// The first product bound while CatID is empty fixes CatID for the whole adapter,
		// including later rows.
		if (CatID.length() == 0) {
			CatID = String.valueOf(product.getCategoryID());
		}
		if(isKGP==1){
			product.setKGP(isKGP);
		}

		if(product.isKGP()==1){
			holder.prodName.setText(product.getProductName());
			if(Integer.parseInt(CatID)==119||Integer.parseInt(CatID)==120){
				holder.prod_purchase.setText(mContext.getString(R.string.contactUs));
			}else{
				holder.prod_purchase.setText(mContext.getString(R.string.purchase_english));
			}

		}else{
			holder.prodName.setText(product.getProductHindiName());
			if(Integer.parseInt(CatID)==119||Integer.parseInt(CatID)==120){
				holder.prod_purchase.setText(mContext.getString(R.string.contact_us_hindi));
			}else{
				holder.prod_purchase.setText(mContext.getString(R.string.purchase));
			}

		}

		// The trimmed name just set, from whichever branch ran, is saved back on the product.
		product.setDisplayProdName(holder.prodName.getText().toString().trim());

		holder.prodName.setTag(holder.prodName.getText());
		// The purchase click listener reads the product back from this tag.
		holder.prod_purchase.setTag(product);
		// The badge is hidden for a null discount, for "NA", "0% off", "0% छूट" or "0" in any
		// letter case, and for CatID 119 or 120. INVISIBLE keeps the badge's space in the layout.
		if (product.getOfferDiscount() != null && !product.getOfferDiscount().equalsIgnoreCase("NA") && !product.getOfferDiscount().equalsIgnoreCase("0% off") && !product.getOfferDiscount().equalsIgnoreCase("0% छूट") && !product.getOfferDiscount().equalsIgnoreCase("0") && !(Integer.parseInt(CatID)==119||Integer.parseInt(CatID)==120)){
			holder.prod_discount.setText(product.getOfferDiscount());
			holder.prod_discount.setVisibility(View.VISIBLE);
		}else {
			holder.prod_discount.setVisibility(View.INVISIBLE);
		}

		//Show weight
		holder.prod_weight.setText(product.getUnitName());
		holder.prod_price.setText(mContext.getString(R.string.rupees_Symbol) + product.getMRP());
		holder.prod_online_price.setText(mContext.getString(R.string.rupees_Symbol) + product.getOnlinePrice());
		// Both prices are hidden for CatID 119, or for 120 when the online price parses to 0
		// ("0" or "0.0").
		if(!(Integer.parseInt(CatID)==119 || (Integer.parseInt(CatID)==120 && product.getOnlinePrice() != null && Float.parseFloat(product.getOnlinePrice()) == 0))) {
			// When the online price parses to the same value as the MRP, only one price is shown.
			// For example, MRP 250.0 with online price "250" sets prod_price to GONE and rewrites
			// the online price text with the MRP. A null online price skips the comparison and
			// leaves both prices visible.
			if (product.getOnlinePrice() != null && product.getMRP() == Float.parseFloat(product.getOnlinePrice())) {
				holder.prod_price.setVisibility(View.GONE);
				holder.prod_online_price.setText(mContext.getString(R.string.rupees_Symbol) + product.getMRP());
			} else {
				holder.prod_price.setVisibility(View.VISIBLE);
			}
		}else{
			holder.prod_online_price.setVisibility(View.INVISIBLE);
			holder.prod_price.setVisibility(View.INVISIBLE);
		}


		holder.prod_purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For CatID 119 or 120, the button only forwards to the image's click, which opens
				// the product detail screen.
				if(Integer.parseInt(CatID)==119||Integer.parseInt(CatID)==120) {
					holder.img_product.performClick();
				}else{
					// purchaseProduct requires the Context to be a HomeScreenActivty. The event
					// that follows depends on the Context's class, and a Context that matches none
					// of the four checks sends no event.
					ProductDto product = (ProductDto) v.getTag();
					((HomeScreenActivty) mContext).purchaseProduct(product);

					if (mContext instanceof CategoryProductActivity) {
						FirebaseTracker.getInstance(mContext).sendEvent("category_product_screen", "category_products_clicked_for_purchase");
						GoogleTracker.getInstance(mContext).sendEvent("category_product_screen", "category_products_clicked_for_purchase", "category_products_clicked_for_purchase");
					} else if (mContext instanceof OffersProductActivity) {
						FirebaseTracker.getInstance(mContext).sendEvent("offer_product_screen", "Offered_products_clicked_for_purchase");
						GoogleTracker.getInstance(mContext).sendEvent("offer_product_screen", "Offered_products_clicked_for_purchase", "Offered_products_clicked_for_purchase");
					} else if (mContext instanceof BrandsActivity) {
						FirebaseTracker.getInstance(mContext).sendEvent("brands_screen", "brand_products_clicked_for_purchase");
						GoogleTracker.getInstance(mContext).sendEvent("brands_screen", "brand_products_clicked_for_purchase", "brand_products_clicked_for_purchase");
					} else if (mContext instanceof SearchListActivity) {
						FirebaseTracker.getInstance(mContext).sendEvent("search_product_screen", "search_products_clicked_for_purchase");
						GoogleTracker.getInstance(mContext).sendEvent("search_product_screen", "search_products_clicked_for_purchase", "search_products_clicked_for_purchase");
					}
				}
			}
		});


		// Without an image path no request is made, and the placeholder appears only while a
		// request is in flight.
		if(product.getImagePath()!=null && !product.getImagePath().isEmpty()) {
            Picasso.with(mContext).load(product.getImagePath()).placeholder(R.drawable.loading_prod).into(holder.img_product);
        }


		holder.img_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing the product itself through putExtra only compiles because ProductDto is
				// Serializable or Parcelable.
				Intent intent = new Intent(mContext, ProductDetailActivity.class);
				intent.putExtra("package_id", String.valueOf(product.getRecordID()));
				intent.putExtra("catgeory_id", CatID);
				intent.putExtra("product",product);
				intent.putExtra("showPurBtn",true);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return productList.size();
	}

	/**
	 * One ValueFilter is created on the first call, and every later call returns that same
	 * instance.
	 */
	public Filter getFilter() {
		if (valueFilter == null) {

			valueFilter = new ValueFilter();
		}
		return valueFilter;
	}
}
