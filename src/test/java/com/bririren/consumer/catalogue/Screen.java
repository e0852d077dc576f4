package com.bririren.consumer.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.dto.home_screen.HomeScreenElements;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Finding, reading and tapping what a farmer sees on the catalogue's screens. */
final class Screen {

    private Screen() {
    }

    /** The first shown TextView under root with exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view where a finger would: on it or on the nearest view around it that reacts. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.run(300);
    }

    /** The shown row of a list at this position (scrolled to it). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home screen's section of this name (and banner type, for a banner). */
    static View homeSection(KisanBazaarActivity home, String name, String bannerType) {
        ViewGroup sections = home.findViewById(R.id.root_layout);
        for (int i = 0; i < sections.getChildCount(); i++) {
            HomeScreenElements section = (HomeScreenElements) sections.getChildAt(i).getTag();
            if (section.getSectionName().equals(name) && (bannerType == null || bannerType.equals(section.getBannerlType()))) {
                return sections.getChildAt(i);
            }
        }
        return null;
    }

    /** The list a shown row's view is in. */
    static RecyclerView listOf(View view) {
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    /** The text in the first row of the list that shows it (scrolled to it), or null. */
    static TextView textInRows(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView found = text(row(list, i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the view with this id in each row of the list. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The first text shown in each item of a spinner's or list's adapter. */
    static List<String> items(Adapter adapter, ViewGroup parent) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, parent);
            texts.add(firstText(item));
        }
        return texts;
    }

    /** The farmer as the app keeps him once logged in (the login itself is the account screens' part). */
    static void loggedIn(String farmerId, String mobile, String name) {
        SharedPreferenceUtil.setFarmerIdShareUrl(farmerId, "");
        SharedPreferenceUtil.setFarmerNo(mobile);
        SharedPreferenceUtil.setFarmerName(name);
    }

    /**
     * Gives the app a new Picasso, as a new app process has: the one an earlier test made (for an
     * application since gone) stops delivering its results to callbacks.
     */
    static void newPicasso() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result the finished activity set back to the one that started it for a result, as Android does. */
    static void returnResult(Activity finished, Activity starter) {
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.run(300);
    }

    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
