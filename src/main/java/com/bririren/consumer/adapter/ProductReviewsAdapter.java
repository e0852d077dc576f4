/*
 * Lists product reviews with the reviewer's name, the review text, a rating and up to four photos.
 * The rating string is parsed and rounded up before it is set as the rating bar's progress. Each
 * photo slot is shown and loaded with Picasso only when its path is non-blank, otherwise it is
 * hidden. The last row hides its divider, so dividers appear only between reviews.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.ReviewsDto;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductReviewsAdapter extends RecyclerView.Adapter<ProductReviewsAdapter.PreferenceVH> {

    private final Context mContext;
    private List<ReviewsDto> reviews;
    private LayoutInflater mInflater;

    public ProductReviewsAdapter(Context context, List<ReviewsDto> reviews) {

        this.reviews = reviews;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PreferenceVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.product_review_item, viewGroup, false);
        return new PreferenceVH(v);
    }

    @Override
    public void onBindViewHolder(PreferenceVH preferenceVH, int i) {
        ReviewsDto reviewsDto = reviews.get(i);
        preferenceVH.txtFarmerName.setText(reviewsDto.getFarmerName());
        preferenceVH.txtReview.setText(reviewsDto.getReview());
        // Parses the rating and rounds it up, e.g. "3.2" gives progress 4; a null rating throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        preferenceVH.ratingBar.setProgress((int) Math.ceil(Float.parseFloat(reviewsDto.getRating())));

        loadReviewImage(reviewsDto.getReviewImagePath1(), preferenceVH.img1);
        loadReviewImage(reviewsDto.getReviewImagePath2(), preferenceVH.img2);
        loadReviewImage(reviewsDto.getReviewImagePath3(), preferenceVH.img3);
        loadReviewImage(reviewsDto.getReviewImagePath4(), preferenceVH.img4);

        // Only the last review hides its divider.
        if (i == reviews.size() - 1) {
            preferenceVH.divider.setVisibility(View.GONE);
        } else {
            preferenceVH.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows and loads the image when the path has non-whitespace text, using the placeholder
     * drawable if loading fails. A null, empty or whitespace-only path hides the slot. Visibility
     * is set in both cases, so a reused row does not keep slots from the previous review.
     */
    private void loadReviewImage(String imagePath, ImageView imageView) {
        if (imagePath != null && !imagePath.trim().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(imagePath).error(R.drawable.placeholder).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    class PreferenceVH extends RecyclerView.ViewHolder {
        View divider;
        RatingBar ratingBar;
        TextView txtFarmerName;
        TextView txtReview;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;

        PreferenceVH(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            txtReview = itemView.findViewById(R.id.txt_review);
            txtFarmerName = itemView.findViewById(R.id.txt_farmer_name);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            img4 = itemView.findViewById(R.id.img4);
        }
    }

}
