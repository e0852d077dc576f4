package com.bririren.consumer.advisory;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.JankariActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.start.Host;

/** The way a farmer reaches the advisory screens, and what the tests read on them. */
final class Advisory {

    private Advisory() {
    }

    /** From the launcher to the Jankari bottom tab, until its animal and crop grids are shown. */
    static JankariActivity jankari() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        home.findViewById(R.id.ll_jankari).performClick();
        Host.runUntil(() -> Host.find(JankariActivity.class) != null, 5000);
        JankariActivity jankari = Host.find(JankariActivity.class);
        Host.runUntil(() -> row(jankari.findViewById(R.id.recycler_animals), 0) != null
                && row(jankari.findViewById(R.id.recycler_crop), 0) != null, 10000);
        return jankari;
    }

    /** Taps the row's view with this id and waits for the screen it opens. */
    static <T extends Activity> T tap(RecyclerView list, int position, int id, Class<T> screen) {
        shown(list, position).findViewById(id).performClick();
        Host.runUntil(() -> Host.find(screen) != null, 5000);
        return Host.find(screen);
    }

    /** The list scrolled to this position, as the farmer would, and the view shown for it. */
    static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.runUntil(() -> row(list, position) != null, 5000);
        return row(list, position);
    }

    /** The view shown for this position of the list, or null while it is not laid out. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
