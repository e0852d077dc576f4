/*
 * Shows tips as collapsible rows, each with a title, a description panel and an arrow. The open or
 * closed state lives in each TipsDto through isShow and setShow, not in the views. So
 * onBindViewHolder redraws that state for whichever row the recycler hands back, and a tap on the
 * title flips both the panel and the stored flag.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.TipsDto;

import java.util.List;

public class TipsRecyclerAdapter extends RecyclerView.Adapter<TipsRecyclerAdapter.CustomCallDurationHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so the setShow calls made by taps change the caller's TipsDto objects.
     */
    List<TipsDto> arrayListTips ;

    public TipsRecyclerAdapter(Context mContext, List<TipsDto> arrayList) {

        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.arrayListTips = arrayList ;

    }

    @Override
    public CustomCallDurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it to the parent here.
        View view = inflater.inflate(R.layout.tips_recycler_item, parent, false);
        return new CustomCallDurationHolder(view);

    }

    @Override
    public void onBindViewHolder(final CustomCallDurationHolder holder, final int position) {

        holder.text_steps.setText(arrayListTips.get(position).getTipsTitle());
        holder.text_description.setText(arrayListTips.get(position).getTipsText());
        // A reused row shows this item's open or closed state, not the last item's.
        holder.step_detail.setVisibility(arrayListTips.get(position).isShow() ? View.VISIBLE : View.GONE);
        // The arrow is turned 180 degrees while the tip is open and 0 degrees while it is closed.
        holder.img_arrow.setRotation(arrayListTips.get(position).isShow() ? 180 : 0);

        holder.text_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping an open tip hides its panel, clears its flag and leaves the arrow at 0
                // degrees. Tapping a closed tip does the reverse and leaves the arrow at 180.
                if (arrayListTips.get(position).isShow()){
                    holder.step_detail.setVisibility(View.GONE);
                    arrayListTips.get(position).setShow(false);
                    RotateAnimation anim = new RotateAnimation(180.0f, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    // The rotation runs for 300 ms around the arrow's centre (0.5 of its own width
                    // and height), and setRotation then holds the final angle.
                    anim.setDuration(300);
                    anim.setInterpolator(new LinearInterpolator());
                    holder.img_arrow.startAnimation(anim);
                    holder.img_arrow.setRotation(0);

                }else {
                    holder.step_detail.setVisibility(View.VISIBLE);
                    arrayListTips.get(position).setShow(true);
                    RotateAnimation anim = new RotateAnimation(180.0f, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    anim.setDuration(300);
                    anim.setInterpolator(new LinearInterpolator());
                    holder.img_arrow.startAnimation(anim);
                    holder.img_arrow.setRotation(180);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListTips.size();
    }


    /**
     * Caches the four child views of one tip row, so binding does no lookups.
     */
    class CustomCallDurationHolder extends RecyclerView.ViewHolder {

        TextView text_steps ,  text_description ;
        LinearLayout step_detail ;
        ImageView img_arrow ;

        public CustomCallDurationHolder(View itemView) {
            super(itemView);

            step_detail = itemView.findViewById(R.id.step_detail);
            text_steps = itemView.findViewById(R.id.text_steps);
            img_arrow = itemView.findViewById(R.id.img_arrow);
            text_description = itemView.findViewById(R.id.text_description);
        }
    }




}
