/*
 * Shows a list of products in one of two row layouts, picked by the section type given to the
 * constructor. The constructor, onCreateViewHolder and the holder's constructor all test that same
 * type, so the inflated layout and the views looked up in it always match. Top-selling rows show
 * an image and a name, and a tap opens the product detail screen. Other rows also show prices, a
 * discount badge and a buy button; the button buys the product through HomeScreenActivty or, for
 * categories 119 and 120, acts like a tap on the row.
 */
package com.bririren.consumer.adapter.home_screen;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Abstract only because subclasses must supply load(), which this class never calls.
 */
public abstract class OfferListAdapter extends
        RecyclerView.Adapter<OfferListAdapter.MyViewHolder> {

    /**
     * An inner class, so it can read the outer sectionType; only the views of the chosen layout
     * are looked up, and the other fields stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View parentLayout;
        TextView catName;
        ImageView catImage;
        ImageView catImageBackground;

        TextView prodName, unitName, mrp, ourPrice, discount, btnBuy;
        View layoutProductOffer;
        ImageView prodImage;

        MyViewHolder(View view) {
            super(view);
            parentLayout=view.findViewById(R.id.layout_root);
            // A null sectionType throws NullPointerException here and in onCreateViewHolder; the
            // test ignores case, like the one in onCreateViewHolder.
            if(sectionType.equalsIgnoreCase("top_selling_prod_list")){
                catName = view.findViewById(R.id.txt_cat_name);
                catImage = view.findViewById(R.id.img_cat_image);
                catImageBackground = view.findViewById(R.id.img_background);
            }else{
                prodName = view.findViewById(R.id.txt_prod_name);
                unitName = view.findViewById(R.id.txt_prod_unit_name);
                mrp = view.findViewById(R.id.txt_prod_mrp);
                ourPrice = view.findViewById(R.id.txt_prod_our_price);
                discount = view.findViewById(R.id.txt_discount);
                btnBuy = view.findViewById(R.id.btn_buy);
                layoutProductOffer = view.findViewById(R.id.layout_prod_offer);
                prodImage = view.findViewById(R.id.img_prod_image);
            }
        }
    }


    private static int LOOPS_COUNT = 1000;

    private LayoutInflater inflater;
    private List<ProductDto> prodItems;
    private Context context;
    private String sectionType;
    private String serviceId="";
    private String sectionDataValue;

    /**
     * The image loader is a shared singleton, and it is initialised in the constructor before
     * onBindViewHolder uses it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public OfferListAdapter(Context context, List<ProductDto> prodItems,String sectionType, String sectionDataValue, String serviceId) {
        inflater = LayoutInflater.from(context);
        this.prodItems = prodItems;
        this.context = context;
        this.sectionType=sectionType;
        this.serviceId=serviceId;
        this.sectionDataValue=sectionDataValue;
        // Rows with an empty URI, rows still loading and rows whose image fails all show
        // loading_prod; images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_prod)
                .showImageOnFail(R.drawable.loading_prod).showImageForEmptyUri(R.drawable.loading_prod).cacheInMemory(true)
                .cacheOnDisk(true).build();

        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if(sectionType.equalsIgnoreCase("top_selling_prod_list")){
            view = inflater.inflate(R.layout.row_item_top_selling_product, viewGroup, false);
        }else{
            view = inflater.inflate(R.layout.row_item_offer_product, viewGroup, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int i) {

        // getItemCount returns prodItems.size(), so i is always below the size and position equals
        // i (size 5, i 3 gives 3); an empty list is never bound.
        int position = i % prodItems.size();

        final ProductDto item = prodItems.get(position);

        if(sectionType.equalsIgnoreCase("top_selling_prod_list")){
            // Top-selling rows load through the image loader with the options above, while offer
            // rows use Picasso.
            imageLoader.displayImage(item.getImagePath(), viewHolder.catImage,
                    options);
            // The Hindi name is used when it is non-empty, otherwise the English name; it is
            // written back on the item, so the product passed to the detail screen carries it too.
            item.setDisplayProdName((item.getProductHindiName()!=null && !item.getProductHindiName().isEmpty())?item.getProductHindiName():item.getProductName());
            viewHolder.catName.setText(item.getDisplayProdName());
            // The tag holds the item bound now, so the listener opens the right product after the
            // holder is reused.
            viewHolder.parentLayout.setTag(item);
            viewHolder.parentLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProductDto prodItem = (ProductDto) view.getTag();
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            intent.putExtra("package_id", String.valueOf(prodItem.getRecordID()));
                            intent.putExtra("catgeory_id", String.valueOf(prodItem.getCategoryID()));
                            intent.putExtra("product", prodItem);
                            intent.putExtra("showPurBtn", true);
                            context.startActivity(intent);
                            FirebaseTracker.getInstance(context)
                                    .sendEvent("kisan_bazaar_screen", "top_selling_products_clicked");
                            GoogleTracker.getInstance(context)
                                    .sendEvent("kisan_bazaar_screen", "top_selling_products_clicked", "top_selling_products_clicked");
                        }
                    });
        }else{
            // Same name choice as the top-selling branch.
            item.setDisplayProdName((item.getProductHindiName()!=null && !item.getProductHindiName().isEmpty())?item.getProductHindiName():item.getProductName());
            viewHolder.prodName.setText(item.getDisplayProdName());
            viewHolder.unitName.setText(item.getUnitName());
            viewHolder.mrp.setText(" "+Utility.getFormattedPrice(item.getMRP())
                    +" ");
            // This parse is outside the try below, so a null online price throws
            // NullPointerException and a non-numeric one throws NumberFormatException.
            viewHolder.ourPrice.setText(Utility.getFormattedPrice(Double.parseDouble(item.getOnlinePrice())));

            Picasso.with(context).
                    load(item.getImagePath())
                    .error(R.drawable.loading_prod)
                    .into(viewHolder.prodImage);
            // With category 120, an online price of 0 ("0" or "0.0") hides the prices.
            try {
                // Categories 119 and 120 (when free) hide their prices
                if (item.getCategoryID() == 119 || (item.getCategoryID() == 120
                        && item.getOnlinePrice()!=null && Float.parseFloat(item.getOnlinePrice())==0)) {
                    // GONE frees the MRP's space, while INVISIBLE keeps the space of the online
                    // price. For example, category 120 with "0.0" parses to 0 and hides both, and
                    // category 119 hides them at any price.
                    viewHolder.mrp
                            .setVisibility(View.GONE);
                    viewHolder.ourPrice.setVisibility(View.INVISIBLE);
                } else {
                    // A row reused from a product whose prices were hidden shows them again.
                    viewHolder.mrp.setVisibility(View.VISIBLE);
                    viewHolder.ourPrice.setVisibility(View.VISIBLE);
                    // When MRP and online price are equal, e.g. 250 and "250", only one price is
                    // shown: the MRP goes into the online price view.
                    if (item.getOnlinePrice() != null && item.getMRP() == Float.parseFloat(item.getOnlinePrice())) {
                        viewHolder.mrp
                                .setVisibility(View.GONE);
                        viewHolder.ourPrice.setText(Utility.getFormattedPrice(item.getMRP()));
                    }
                }
            } catch (Exception e) {
                // Only logs the failure, and any visibility set before the exception stays as it
                // was.
                e.printStackTrace();
            }

            // The badge shows only for a non-null discount that is none of the "no discount" texts
            // (compared ignoring case) and for a category other than 119 or 120; "10% off" in
            // category 5 shows.
            if (item.getOfferDiscount() != null && !item.getOfferDiscount().equalsIgnoreCase("NA")
                    && !item.getOfferDiscount().equalsIgnoreCase("0% off")
                    && !item.getOfferDiscount().equalsIgnoreCase("0% छूट")
                    && !item.getOfferDiscount().equalsIgnoreCase("0")
                    && item.getCategoryID() != 119  && item.getCategoryID() != 120) {
                viewHolder.discount.setText(item.getOfferDiscount());
                viewHolder.layoutProductOffer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.layoutProductOffer.setVisibility(View.GONE);
            }

            viewHolder.btnBuy.setTag(item);
            viewHolder.parentLayout.setTag(item);

            // isKGP() == 1 picks the English labels and any other value the Hindi ones; categories
            // 119 and 120 get a contact label instead of a purchase label.
            if (item.isKGP() == 1) {
                if (item.getCategoryID() == 119 || item.getCategoryID() == 120)
                    viewHolder.btnBuy.setText(context.getString(R.string.contactUs));
                else
                    viewHolder.btnBuy.setText(context.getString(R.string.purchase_english));
            } else {
                if (item.getCategoryID() == 119 || item.getCategoryID() == 120)
                    viewHolder.btnBuy.setText(context.getString(R.string.contact_us_hindi));
                else
                    viewHolder.btnBuy.setText(context.getString(R.string.purchase));
            }
            viewHolder.btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured item decides the branch, and the tag supplies the item to buy;
                    // both are set in the same bind. The cast needs the adapter to be built with a
                    // HomeScreenActivty context.
                    if (!(item.getCategoryID() == 119  || item.getCategoryID() == 120 )) {
                        ProductDto item = (ProductDto) view.getTag();
                        ((HomeScreenActivty) context).purchaseProduct(item);
                        FirebaseTracker.getInstance(context)
                                .sendEvent("kisan_bazaar_screen", "Offered_products_clicked_for_purchase");
                        GoogleTracker.getInstance(context)
                                .sendEvent("kisan_bazaar_screen", "Offered_products_clicked_for_purchase", "Offered_products_clicked_for_purchase");
                    } else {
                        // Contact-only categories open the detail screen through the row's
                        // listener instead of buying.
                        viewHolder.parentLayout.performClick();
                    }
                }
            });
            // Sends the same extras as the top-selling branch but logs detail-click events.
            viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDto item = (ProductDto) view.getTag();
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("package_id", String.valueOf(item.getRecordID()));
                    intent.putExtra("catgeory_id", String.valueOf(item.getCategoryID()));
                    intent.putExtra("product", item);
                    intent.putExtra("showPurBtn", true);
                    context.startActivity(intent);
                    FirebaseTracker.getInstance(context)
                            .sendEvent("kisan_bazaar_screen", "Offered_products_clicked_for_details");
                    GoogleTracker.getInstance(context)
                            .sendEvent("kisan_bazaar_screen", "Offered_products_clicked_for_details", "Offered_products_clicked_for_details");
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Unlike TopBrandsAdapter, the list is not repeated.
        return prodItems.size();
    }

    /**
     * Supplied by subclasses.
     */
    public abstract void load();
}
