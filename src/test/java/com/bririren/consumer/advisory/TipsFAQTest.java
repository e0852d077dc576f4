package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.TipsFAQActivity;
import com.bririren.consumer.fragment.QuestionsFragment;
import com.bririren.consumer.fragment.TipsFragment;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class TipsFAQTest {

    private static <T extends Fragment> T fragment(TipsFAQActivity screen, Class<T> type) {
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static RecyclerView list(Fragment fragment, int rows) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerViewTips);
        Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && Advisory.row(list, 0) != null, 10000);
        return list;
    }

    /** Taps the row's title and answers whether its text is shown. */
    private static boolean tapRow(RecyclerView list, int position) {
        Advisory.shown(list, position).findViewById(R.id.text_steps).performClick();
        Host.run(100);
        return Advisory.shown(list, position).findViewById(R.id.step_detail).getVisibility() == View.VISIBLE;
    }

    /** The drawer's questions-and-answers entry, tapped on the home screen. */
    private static TipsFAQActivity fromDrawer() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        home.findViewById(R.id.layout_sawal_jabab).performClick();
        Host.runUntil(() -> Host.find(TipsFAQActivity.class) != null, 5000);
        return Host.find(TipsFAQActivity.class);
    }

    /** Opens the first row, then scrolls to the end: each row shown on the way is open only if it was opened. */
    private static void scrollWithFirstRowOpen(RecyclerView list) {
        assertEquals(true, tapRow(list, 0));
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 40);
            Host.run(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean open = row.findViewById(R.id.step_detail).getVisibility() == View.VISIBLE;
                assertEquals(list.getChildAdapterPosition(row) == 0, open);
            }
        }
    }

    @Test
    public void drawerOpensAllQuestionsThatOpenAndCloseAndFilterByCategory() {
        TipsFAQActivity faq = fromDrawer();
        QuestionsFragment questions = fragment(faq, QuestionsFragment.class);

        assertEquals(0, ((ViewPager) faq.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView all = list(questions, 12);
        assertEquals("गेहूं की बुवाई का सही समय क्या है?", Advisory.text(Advisory.row(all, 0), R.id.text_steps));
        assertEquals(true, tapRow(all, 0));
        assertEquals("समय पर बुवाई 1 से 20 नवंबर तक करें; देर से बुवाई 25 दिसंबर तक।", Advisory.text(Advisory.row(all, 0), R.id.text_description));
        assertEquals(false, tapRow(all, 0));

        Spinner categories = questions.getView().findViewById(R.id.spinner_type);
        assertEquals(4, categories.getAdapter().getCount());
        categories.setSelection(2);
        RecyclerView livestock = list(questions, 5);
        assertEquals("गाय का दूध कैसे बढ़ाएँ?", Advisory.text(Advisory.row(livestock, 0), R.id.text_steps));
    }

    @Test
    public void lifecycleTipsLinkOpensTheTipsOfItsCategoryAndAnEmptyCategoryShowsTheNotice() {
        AnimalLifecycleActivity cow = Advisory.tap(Advisory.jankari().findViewById(R.id.recycler_animals), 0,
                R.id.layout_head, AnimalLifecycleActivity.class);
        cow.findViewById(R.id.tips_layout).performClick();
        Host.runUntil(() -> Host.find(TipsFAQActivity.class) != null, 5000);
        TipsFAQActivity faq = Host.find(TipsFAQActivity.class);
        TipsFragment tips = fragment(faq, TipsFragment.class);

        assertEquals(1, ((ViewPager) faq.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView livestock = list(tips, 6);
        assertEquals("साफ़ पानी", Advisory.text(Advisory.row(livestock, 0), R.id.text_steps));
        assertEquals(true, tapRow(livestock, 2));
        assertEquals(false, tapRow(livestock, 2));

        ((Spinner) tips.getView().findViewById(R.id.spinner_type)).setSelection(3);
        Host.runUntil(() -> tips.getView().findViewById(R.id.errorText).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, livestock.getVisibility());
    }

    @Test
    public void rowsReusedWhileScrollingShowTheirOwnOpenState() {
        TipsFAQActivity faq = fromDrawer();

        scrollWithFirstRowOpen(list(fragment(faq, QuestionsFragment.class), 12));
        scrollWithFirstRowOpen(list(fragment(faq, TipsFragment.class), 12));
    }
}
