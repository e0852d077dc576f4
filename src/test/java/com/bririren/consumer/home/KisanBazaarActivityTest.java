/*
 * Exercises the home screen: the main category strip, the sections built from the structure and
 * the URLs it hands out, and the banner taps. It also covers the brands strip adapter, pull to
 * refresh, the no-service view, a place chosen in the location popup, and leaving with two back
 * presses. Refresh is triggered by reading SwipeRefreshLayout's private mListener by reflection
 * and calling it. The brand strip's auto-scroll is measured through the activity's private count
 * field while Host.run advances time. Requests are checked as joined strings taken from
 * Host.backend().requests(), usually only those after a recorded size.
 */
package com.bririren.consumer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AboutUsActivity;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.JankariActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.OffersProductActivity;
import com.bririren.consumer.activity.WebViewActivity;
import com.bririren.consumer.utils.LocationNotFoundPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The home screen: main category strip, the sections of its structure, refresh, no service, leaving. */
public class KisanBazaarActivityTest extends Farmer {

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Full class names are compared, so a same-named class in another package fails.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tractorsInTheMainCategoryStripOpenTheirWebPage() {
        RecyclerView strip = home().findViewById(R.id.mainCat);
        // The tractor entry of the strip opens a WebViewActivity with the tractor list address as
        // its url, not a category screen.
        Intent tractors = opens(showing(row(strip, "ट्रैक्टर"), "ट्रैक्टर"));
        assertOpens(WebViewActivity.class, tractors);
        assertEquals("https://tractor.example/list?is_old=0", tractors.getStringExtra("url"));
    }

    @Test
    public void sectionsLoadFromTheUrlsTheStructureHandsOutAndTheBannerPagerScrolls() {
        // Recorded before home(), this size cuts off earlier requests so only this screen's calls
        // are searched.
        int before = Host.backend().requests().size();
        KisanBazaarActivity home = home();

        for (String name : new String[] {"category_product", "top_brands", "today_offers", "top_selling_prod_list"}) {
            RecyclerView list = section(home, name).findViewById(R.id.rv_list);
            assertEquals(name, View.VISIBLE, section(home, name).getVisibility());
            assertTrue(name, list.getAdapter().getItemCount() > 0);
        }
        // The new requests are joined into one string so each path can be matched with contains;
        // each must be a POST with Version=1 and DistrictId=431.
        String asked = Host.backend().requests().subList(before, Host.backend().requests().size()).toString();
        for (String path : new String[] {"GetTopBrands", "GetTodayOffers", "GetCarouselBanners", "GetPromoBanners", "GetTopSellingProducts"}) {
            assertTrue(path + " " + asked, asked.contains("POST api/Home/" + path + "?Version=1&DistrictId=431"));
        }
        ViewPager pager = section(home, "c_banner").findViewById(R.id.baaner_image_viewpager);
        ViewPager promo = section(home, "c_promo_banner").findViewById(R.id.baaner_image_viewpager);
        assertTrue(promo.getAdapter().getCount() > 0);
        int page = pager.getCurrentItem();
        // The carousel is only required to leave its starting page on its own, in either
        // direction.
        until(() -> pager.getCurrentItem() != page);
    }

    @Test
    public void bannerTapsOpenWhatTheirTypeNames() {
        KisanBazaarActivity home = home();
        ViewPager carousel = section(home, "c_banner").findViewById(R.id.baaner_image_viewpager);

        // Each banner type opens its own screen: the kitchen garden with id 999, the offers screen
        // with a "Loading Data" extra naming the GetOfferedProduct request.
        assertEquals(999, opens(banner(home, "kitchen_garden").findViewById(R.id.img_banner)).getIntExtra("main_catgeory_id", 0));
        Intent offers = opens(banner(home, "offer_product").findViewById(R.id.img_banner));
        assertOpens(OffersProductActivity.class, offers);
        assertTrue(offers.getStringExtra("Loading Data").contains("api/Product/GetOfferedProduct"));
        List<String> opened = new ArrayList<>();
        PagerAdapter banners = carousel.getAdapter();
        // Only the first getCount()/1000 positions are opened; e.g. a count of 3000 opens
        // positions 0 to 2.
        for (int i = 0; i < banners.getCount() / 1000; i++) {
            // instantiateItem builds each page view on demand, so its click is checked without
            // scrolling the pager.
            Intent intent = opens((View) banners.instantiateItem(carousel, i));
            // Each entry joins short class name, package_id and url, with a missing extra written
            // as "null".
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("package_id") + " " + intent.getStringExtra("url"));
        }
        assertTrue(opened.toString(), opened.contains(".activity.ProductDetailActivity 101 null"));
        assertTrue(opened.toString(), opened.contains(".activity.WebViewActivity null https://tractor.example/list?is_old=0"));
        // Opening Jankari from a banner also finishes the home screen.
        assertOpens(JankariActivity.class, opens(banner(home, "jankari").findViewById(R.id.img_banner)));
        assertTrue(home.isFinishing());
        // the promo pager's second banner, Jankari's, names no category
        ViewPager promo = section(home, "c_promo_banner").findViewById(R.id.baaner_image_viewpager);
        // Position 1 is the promo pager's second banner.
        assertOpens(JankariActivity.class, opens((View) promo.getAdapter().instantiateItem(promo, 1)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topBrandRowsShowTheirOwnPictureOrNameWhenReusedAndTheLoopGoesOnAtItsEnd() {
        RecyclerView brands = section(home(), "top_brands").findViewById(R.id.rv_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = brands.getAdapter();
        // A single holder is created and rebound to several positions, as recycling would do.
        RecyclerView.ViewHolder row = adapter.createViewHolder(brands, 0);
        ImageView picture = row.itemView.findViewById(R.id.img_cat_image);
        // the third brand by sales has no picture: its name shows in its place
        adapter.bindViewHolder(row, 2);
        assertEquals("फसल रक्षा", text(row.itemView, R.id.txt_cat_name));
        // After the pictureless brand, binding brand 0 loads its picture and clears the name;
        // rebinding brand 2 must then clear the picture, not keep brand 0's.
        adapter.bindViewHolder(row, 0);
        until(() -> picture.getDrawable() != null);
        assertEquals("", text(row.itemView, R.id.txt_cat_name));
        adapter.bindViewHolder(row, 2);
        Host.settle();
        assertNull(picture.getDrawable());

        int count = adapter.getItemCount();
        // Scrolling to the last row makes the adapter grow, so the strip goes on instead of
        // ending.
        brands.scrollToPosition(count - 1);
        Host.settle();
        assertTrue(adapter.getItemCount() > count);
    }

    /** Pulls the home screen down as the farmer would (SwipeRefreshLayout hands the gesture to its listener). */
    private static void pull(KisanBazaarActivity home) throws Exception {
        pull(home, () -> { });
    }

    /** Pulls the home screen down and, before the answers come, does what the farmer does meanwhile. */
    private static void pull(KisanBazaarActivity home, Runnable meanwhile) throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh);
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no field of this
        // name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // meanwhile runs after the refresh call and before Host.settle, i.e. before the pending
        // answers are delivered.
        meanwhile.run();
        Host.settle();
        // Each pull must end with the refresh spinner off.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void pullToRefreshReloadsTheSections() throws Exception {
        KisanBazaarActivity home = home();
        // Baseline count: one pull must add exactly one top-selling request.
        long before = asked("GetTopSellingProducts");
        View trackOrder = section(home, "track_order");
        assertEquals(View.VISIBLE, trackOrder.getVisibility());
        // the brands strip scrolls one step every 4 s, however often it was drawn
        Field count = KisanBazaarActivity.class.getDeclaredField("count");
        count.setAccessible(true);
        int start = count.getInt(home);
        // 8000 ms at one step every 4 s gives exactly two steps; the same count after each pull
        // shows reloading leaves the rate unchanged.
        Host.run(8000);
        assertEquals(2, count.getInt(home) - start);

        pull(home);
        assertEquals(before + 1, asked("GetTopSellingProducts"));
        // The track-order section shows the title from the refreshed answer.
        assertEquals("Re: मेरे ऑर्डर", text(trackOrder, R.id.txt_title));
        start = count.getInt(home);
        Host.run(8000);
        assertEquals(2, count.getInt(home) - start);
        // and when another screen covers it before the answers come
        pull(home, () -> Host.launch(AboutUsActivity.class, new Intent(home, AboutUsActivity.class)));
        // The timing check is run back on home, after a refresh whose answers arrived while
        // another screen covered it.
        backTo(home);
        start = count.getInt(home);
        Host.run(8000);
        assertEquals(2, count.getInt(home) - start);
    }

    @Test
    public void areaNotServedShowsTheNoServiceViewWithItsJankariButton() throws Exception {
        KisanBazaarActivity home = homeAt(26.9157, 70.9083);
        // At these coordinates the no-service view is shown, marked by its Jankari button.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_open_jankari).getVisibility());
        long before = asked("GetAppStructure");
        pull(home);
        // The structure is asked again once, not again and again.
        Host.run(3000);
        // One pull followed by three seconds of waiting adds exactly one GetAppStructure request.
        assertEquals(before + 1, asked("GetAppStructure"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_open_jankari).getVisibility());

        assertOpens(JankariActivity.class, opens(home.findViewById(R.id.btn_open_jankari)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPlacePickedInTheLocationPopupIsWhatTheHomeScreenAndItsListsAreAskedFor() {
        KisanBazaarActivity home = homeAt(25.21, 75.86);
        // At these coordinates the district is 532; the place picked in the popup replaces it with
        // 446.
        assertEquals("532", SharedPreferenceUtil.getDistrictId());
        int before = Host.backend().requests().size();
        tap(home, R.id.edit_location);
        // shown() finds the popup; the test waits for it to appear, and after both picks, for it
        // to go.
        until(() -> shown(home, LocationNotFoundPopup.class) != null);
        View popup = shown(home, LocationNotFoundPopup.class).getView();
        // State is picked first, then district, each by its shown name.
        pick(home, popup.findViewById(R.id.state), "Madhya Pradesh");
        pick(home, popup.findViewById(R.id.district), "Ujjain");
        until(() -> shown(home, LocationNotFoundPopup.class) == null);
        Host.settle();

        assertEquals("Ujjain, Madhya Pradesh", text(home, R.id.edit_location));
        assertEquals("446", SharedPreferenceUtil.getDistrictId());
        // Opening a category afterwards checks that both the home top-selling call and the paged
        // category call carry DistrictId=446.
        tap(showing(row(home.findViewById(R.id.mainCat), "बीज"), "बीज"));
        screen(CategoryProductActivity.class);
        Host.settle();
        String asked = Host.backend().requests().subList(before, Host.backend().requests().size()).toString();
        assertTrue(asked, asked.contains("POST api/Home/GetTopSellingProducts?Version=1&DistrictId=446"));
        assertTrue(asked, asked.contains("&DistrictId=446&PageIndex=1"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        KisanBazaarActivity home = home();
        // Killed processes are cleared first so wasKilled reflects only the back presses below.
        ShadowProcess.clearKilledProcesses();

        // The first back only shows the double-tap toast and leaves the process alive; the second
        // kills it and finishes the activity.
        home.onBackPressed();
        assertEquals(home.getString(R.string.double_tap_exit), toast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
    }
}
