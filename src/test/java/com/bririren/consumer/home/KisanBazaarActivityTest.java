package com.bririren.consumer.home;

import static com.bririren.consumer.home.HomeTests.home;
import static com.bririren.consumer.home.HomeTests.requestsSince;
import static com.bririren.consumer.home.HomeTests.section;
import static com.bririren.consumer.home.HomeTests.started;
import static com.bririren.consumer.home.HomeTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.JankariActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.KitchenGardenActivity;
import com.bririren.consumer.activity.OffersProductActivity;
import com.bririren.consumer.activity.WebViewActivity;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The home screen: main category strip, the sections of its structure, refresh, no service, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class KisanBazaarActivityTest {

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void mainCategoryTapOpensCategoryKitchenGardenOrTractorPage() {
        KisanBazaarActivity home = home();
        RecyclerView strip = home.findViewById(R.id.mainCat);

        tap(strip, "बीज");
        Intent category = started();
        assertOpens(CategoryProductActivity.class, category);
        assertEquals(1, category.getIntExtra("main_catgeory_id", 0));
        tap(strip, "Kitchen Garden");
        Intent kitchenGarden = started();
        assertOpens(KitchenGardenActivity.class, kitchenGarden);
        assertEquals(999, kitchenGarden.getIntExtra("main_catgeory_id", 0));
        tap(strip, "ट्रैक्टर");
        Intent tractors = started();
        assertOpens(WebViewActivity.class, tractors);
        assertEquals("https://tractor.example/list?is_old=0", tractors.getStringExtra("url"));
    }

    @Test
    public void sectionsLoadFromTheUrlsTheStructureHandsOutAndTheBannerPagerScrolls() {
        int before = Host.backend().requests().size();
        KisanBazaarActivity home = home();

        for (String name : new String[] {"top_brands", "today_offers", "top_selling_prod_list"}) {
            RecyclerView list = section(home, name).findViewById(R.id.rv_list);
            assertEquals(name, View.VISIBLE, section(home, name).getVisibility());
            assertTrue(name, list.getAdapter().getItemCount() > 0);
        }
        String asked = requestsSince(before).toString();
        for (String path : new String[] {"GetTopBrands", "GetTodayOffers", "GetCarouselBanners", "GetPromoBanners", "GetTopSellingProducts"}) {
            assertTrue(path + " " + asked, asked.contains("POST api/Home/" + path + "?Version=1&DistrictId="));
        }
        ViewPager pager = section(home, "c_banner").findViewById(R.id.baaner_image_viewpager);
        ViewPager promo = section(home, "c_promo_banner").findViewById(R.id.baaner_image_viewpager);
        assertTrue(promo.getAdapter().getCount() > 0);
        int page = pager.getCurrentItem();
        Host.run(4500);
        assertNotEquals(page, pager.getCurrentItem());
    }

    /** Taps each banner of a carousel in turn: the screens they opened. */
    private static List<Intent> tapCarousel(ViewPager pager) {
        List<Intent> opened = new ArrayList<>();
        PagerAdapter adapter = pager.getAdapter();
        for (int banner = 0; banner < adapter.getCount() / 1000; banner++) {
            ((View) adapter.instantiateItem(pager, banner)).performClick();
            opened.add(started());
        }
        return opened;
    }

    private static void tapBanner(KisanBazaarActivity home, String type) {
        ViewGroup root = home.findViewById(R.id.root_layout);
        for (int i = 0; i < root.getChildCount(); i++) {
            Object tag = root.getChildAt(i).getTag();
            if (tag instanceof com.bririren.consumer.dto.home_screen.HomeScreenElements
                    && type.equals(((com.bririren.consumer.dto.home_screen.HomeScreenElements) tag).getBannerlType())) {
                root.getChildAt(i).findViewById(R.id.img_banner).performClick();
                return;
            }
        }
        throw new AssertionError("no " + type + " banner");
    }

    @Test
    public void bannerTapsOpenWhatTheirTypeNames() {
        KisanBazaarActivity home = home();
        ViewPager carousel = section(home, "c_banner").findViewById(R.id.baaner_image_viewpager);

        tapBanner(home, "kitchen_garden");
        assertEquals(999, started().getIntExtra("main_catgeory_id", 0));
        tapBanner(home, "offer_product");
        Intent offers = started();
        assertOpens(OffersProductActivity.class, offers);
        assertTrue(offers.getStringExtra("Loading Data").contains("api/Product/GetOfferedProduct"));
        List<String> opened = new ArrayList<>();
        for (Intent intent : tapCarousel(carousel)) {
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("package_id") + " " + intent.getStringExtra("url"));
        }
        assertTrue(opened.toString(), opened.contains(".activity.ProductDetailActivity 101 null"));
        assertTrue(opened.toString(), opened.contains(".activity.WebViewActivity null https://tractor.example/list?is_old=0"));
        tapBanner(home, "jankari");
        assertOpens(JankariActivity.class, started());
        assertTrue(home.isFinishing());
    }

    /** Pulls the home screen down as the farmer would (SwipeRefreshLayout hands the gesture to its listener). */
    private static void pull(KisanBazaarActivity home) throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Host.runUntil(() -> !refresh.isRefreshing(), 10000);
    }

    private static long count(List<String> requests, String path) {
        return requests.stream().filter(request -> request.contains(path)).count();
    }

    @Test
    public void pullToRefreshReloadsTheSections() throws Exception {
        KisanBazaarActivity home = home();
        int before = Host.backend().requests().size();

        pull(home);
        Host.run(1000);
        assertEquals(1, count(requestsSince(before), "GetTopSellingProducts"));
    }

    @Test
    public void areaNotServedShowsTheNoServiceViewWithItsJankariButton() throws Exception {
        try {
            KisanBazaarActivity home = Host.startApp(26.9157, 70.9083);
            assertEquals(View.VISIBLE, home.findViewById(R.id.btn_open_jankari).getVisibility());
            int before = Host.backend().requests().size();
            pull(home);
            Host.run(3000);
            // The structure is asked again once, not again and again.
            assertEquals(1, count(requestsSince(before), "GetAppStructure"));
            View jankari = home.findViewById(R.id.btn_open_jankari);
            assertEquals(View.VISIBLE, jankari.getVisibility());

            jankari.performClick();
            assertOpens(JankariActivity.class, started());
            assertTrue(home.isFinishing());
        } finally {
            // Later tests' home screens come from a device whose district is not known.
            Store.registerDevice("issue3-reset", new JsonObject());
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        KisanBazaarActivity home = home();
        ShadowProcess.clearKilledProcesses();

        home.onBackPressed();
        assertEquals(home.getString(R.string.double_tap_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
    }
}
