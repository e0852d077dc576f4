/*
 * Tests the questions-and-tips screen, a view pager with a questions page and a tips page, each
 * list holding rows that expand. Reached from the drawer, it starts on questions. Reached from the
 * cow lifecycle's tips link, it starts on tips with that category's rows. Tapping a row's title
 * toggles its text, and picking a category refilters the list. An empty category shows a notice in
 * place of the list. While scrolling, reused rows must show only their own open state.
 */
package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.activity.TipsFAQActivity;
import com.bririren.consumer.fragment.QuestionsFragment;
import com.bririren.consumer.fragment.TipsFragment;
import com.bririren.start.Host;

import org.junit.Test;

public class TipsFAQTest extends Farmer {

    /** The drawer's questions-and-answers entry, tapped on the home screen. */
    private static TipsFAQActivity fromDrawer() {
        tap(home(), R.id.layout_sawal_jabab);
        return screen(TipsFAQActivity.class);
    }

    private static RecyclerView list(Fragment fragment, int rows) {
        // Waits until the list has an adapter with exactly the given row count, since rows load
        // after the fragment is shown; the count also checks the filter in force.
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerViewTips);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Taps the row's title and answers whether its text is shown. */
    private static boolean tapRow(RecyclerView list, int position) {
        // Reports visibility right after the tap, so two calls on one row check that it opens and
        // then closes.
        tap(row(list, position).findViewById(R.id.text_steps));
        return row(list, position).findViewById(R.id.step_detail).getVisibility() == View.VISIBLE;
    }

    /** Opens the first row shown, then scrolls to the end: each row shown on the way is open only if it was opened. */
    private static void scrollWithFirstRowOpen(RecyclerView list) {
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_steps));
        // Scrolls 40 pixels at a time, letting Host.run pass between steps, until the list cannot
        // move further down.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 40);
            Host.run(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean open = row.findViewById(R.id.step_detail).getVisibility() == View.VISIBLE;
                // Only adapter position 0 may be open, so a reused view that kept the first row's
                // open state fails here.
                assertEquals(list.getChildAdapterPosition(row) == 0, open);
            }
        }
    }

    @Test
    public void drawerOpensAllQuestionsThatOpenAndCloseAndFilterByCategory() {
        TipsFAQActivity faq = fromDrawer();
        QuestionsFragment questions = shown(faq, QuestionsFragment.class);

        assertEquals(0, ((ViewPager) faq.findViewById(R.id.viewpager)).getCurrentItem());
        // Twelve questions with no filter; category 2 narrows them to 5, starting with the cow
        // milk question.
        RecyclerView all = list(questions, 12);
        assertEquals("गेहूं की बुवाई का सही समय क्या है?", text(row(all, 0), R.id.text_steps));
        assertEquals(true, tapRow(all, 0));
        assertEquals("समय पर बुवाई 1 से 20 नवंबर तक करें; देर से बुवाई 25 दिसंबर तक।", text(row(all, 0), R.id.text_description));
        assertEquals(false, tapRow(all, 0));

        Spinner categories = questions.getView().findViewById(R.id.spinner_type);
        assertEquals(4, categories.getAdapter().getCount());
        select(categories, 2);
        assertEquals("गाय का दूध कैसे बढ़ाएँ?", text(row(list(questions, 5), 0), R.id.text_steps));
    }

    @Test
    public void lifecycleTipsLinkOpensTheTipsOfItsCategoryAndAnEmptyCategoryShowsTheNotice() {
        AnimalLifecycleActivity cow = JankariTest.open(JankariTest.jankari().findViewById(R.id.recycler_animals), 0, AnimalLifecycleActivity.class);
        tap(cow, R.id.tips_layout);
        TipsFAQActivity faq = screen(TipsFAQActivity.class);
        TipsFragment tips = shown(faq, TipsFragment.class);

        // Opened from the lifecycle link, the pager sits on page 1, the tips page, with six rows
        // for that animal's category.
        assertEquals(1, ((ViewPager) faq.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView livestock = list(tips, 6);
        assertEquals("साफ़ पानी", text(row(livestock, 0), R.id.text_steps));
        assertEquals(true, tapRow(livestock, 2));
        assertEquals(false, tapRow(livestock, 2));

        select(tips.getView().findViewById(R.id.spinner_type), 3);
        // Category 3 has no tips, so the error text replaces the list.
        assertEquals(View.VISIBLE, tips.getView().findViewById(R.id.errorText).getVisibility());
        assertEquals(View.GONE, livestock.getVisibility());
    }

    @Test
    public void rowsReusedWhileScrollingShowTheirOwnOpenState() {
        TipsFAQActivity faq = fromDrawer();

        // Both pages must hold 12 rows before the scroll check; each page's list is checked on its
        // own.
        scrollWithFirstRowOpen(list(shown(faq, QuestionsFragment.class), 12));
        scrollWithFirstRowOpen(list(shown(faq, TipsFragment.class), 12));
    }
}
