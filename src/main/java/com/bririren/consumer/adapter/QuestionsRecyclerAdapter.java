/*
 * Shows FAQ entries as an expandable list: each row shows a question, and its answer when the
 * entry's show flag is set. Tapping the question flips the flag and the answer's visibility
 * together and animates the arrow, so the next bind draws the same state. The open or closed state
 * is stored in the FAQdto items rather than in the views.
 */
package com.bririren.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.dto.FAQdto;

import java.util.List;

public class QuestionsRecyclerAdapter extends RecyclerView.Adapter<QuestionsRecyclerAdapter.CustomCallDurationHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared with the caller's list; the click handler writes each entry's show flag directly into
     * it.
     */
    List<FAQdto> arrayListFAQ;

    public QuestionsRecyclerAdapter(Context context, List<FAQdto> list) {

        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayListFAQ = list;
    }

    @Override
    public QuestionsRecyclerAdapter.CustomCallDurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tips_recycler_item, parent, false);
        return new CustomCallDurationHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomCallDurationHolder holder, final int position) {

        holder.text_steps.setText(arrayListFAQ.get(position).getQuestionText());
        holder.text_description.setText(arrayListFAQ.get(position).getAnswerText());
        // A reused row shows this item's open or closed state, not the last item's.
        holder.step_detail.setVisibility(arrayListFAQ.get(position).isShow() ? View.VISIBLE : View.GONE);
        // The arrow rests at 180 degrees for an open entry and 0 for a closed one, the same angles
        // the click handler leaves.
        holder.img_arrow.setRotation(arrayListFAQ.get(position).isShow() ? 180 : 0);

        holder.text_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens, so the handler toggles the entry's
                // current state, not the state at bind time.
                if (arrayListFAQ.get(position).isShow()) {
                    holder.step_detail.setVisibility(View.GONE);
                    arrayListFAQ.get(position).setShow(false);
                    // Rotates from 180 to 0 degrees around the arrow's centre over 300 ms at
                    // constant speed; setRotation then fixes the closed resting angle of 0.
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setInterpolator(new LinearInterpolator());

                    holder.img_arrow.startAnimation(rotateAnimation);
                    holder.img_arrow.setRotation(0);
                } else {
                    holder.step_detail.setVisibility(View.VISIBLE);
                    arrayListFAQ.get(position).setShow(true);
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setInterpolator(new LinearInterpolator());

                    holder.img_arrow.startAnimation(rotateAnimation);
                    // An opened entry rests at 180 degrees, matching the angle onBindViewHolder
                    // uses for an open entry.
                    holder.img_arrow.setRotation(180);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListFAQ.size();
    }

    /**
     * Caches the row's question, answer container, answer text and arrow views, looked up once
     * when the row is inflated.
     */
    class CustomCallDurationHolder extends RecyclerView.ViewHolder {
        LinearLayout step_detail;
        ImageView img_arrow;
        TextView text_steps;
        TextView text_description;

        public CustomCallDurationHolder(View convertView) {
            super(convertView);
            step_detail = convertView.findViewById(R.id.step_detail);
            text_steps = convertView.findViewById(R.id.text_steps);
            img_arrow = convertView.findViewById(R.id.img_arrow);
            text_description = convertView.findViewById(R.id.text_description);
        }
    }
}
