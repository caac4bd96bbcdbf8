/*
 * Checks the home tab of MainActivity and how it survives being left or recreated. The tests cover
 * the five category tabs with labels in two languages, and each pager page's fragment class with
 * its catID and catCnName arguments. After recreation only the chosen bottom tab is shown.
 * Destroying MainActivity while its first pages still wait for rows throws nothing. An unreachable
 * service shows the NetError toast and a refresh view, and pulling that view loads the tabs.
 * GlobalSet.WCF_URL is static state shared with every other test, so the test that changes it puts
 * it back in a finally block.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.list;
import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.page;
import static com.example.rtmedia.Steps.pull;
import static com.example.rtmedia.Steps.tab;
import static com.example.rtmedia.Steps.text;
import static com.example.rtmedia.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.fragment.rtfragment.AuthorityPublicationFragment;
import com.example.rtmedia.fragment.rtfragment.InformationBulletionFragment;
import com.example.rtmedia.fragment.rtfragment.MicoRTFragment;
import com.example.rtmedia.fragment.rtfragment.RtPeopleFragment;
import com.example.rtmedia.fragment.rtfragment.RtSoundFragment;
import com.example.testhost.Host;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The home tab's category tabs and pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeTabShowsBilingualCategoryTabsAndTheirPages() {
        MainActivity activity = main();
        View home = activity.getWindow().getDecorView();
        TabLayout tabs = activity.findViewById(R.id.tab);
        String[] cn = {"权威发布", "微壤塘", "信息公告", "壤塘人", "壤塘之声"};
        String[] bo = {"ཁུངས་ལྡན་ཁྱབ་བསྒྲགས།", "འཛམ་ཐང་ཕྲ་མོ།", "ཆ་འཕྲིན་གསལ་བསྒྲགས།", "འཛམ་ཐང་གི་མི།", "འཛམ་ཐང་གི་སྒྲ།"};
        for (int i = 0; i < cn.length; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            // Each tab's custom view holds the bo label in bro_cn and the Chinese name in chinese,
            // index for index.
            assertEquals(bo[i], text(tab, R.id.bro_cn));
            assertEquals(cn[i], text(tab, R.id.chinese));
        }

        Class<?>[] pages = {AuthorityPublicationFragment.class, MicoRTFragment.class, InformationBulletionFragment.class,
                RtPeopleFragment.class, RtSoundFragment.class};
        // The list view id differs by page type: the first two pages share list_item, and the
        // other three have their own.
        int[] lists = {R.id.list_item, R.id.list_item, R.id.list_inform, R.id.list_pople, R.id.list_sound};
        // The catID each page must receive, in tab order; the expected catCnName is the Chinese
        // tab label at the same index.
        int[] catIds = {81, 83, 84, 85, 86};
        for (int i = 0; i < pages.length; i++) {
            Fragment page = page(home, i);
            // list is called for its checks on the page's list; the returned view itself is not
            // used.
            list(page, lists[i]);
            assertEquals(Arrays.asList(pages[i], catIds[i], cn[i]), Arrays.asList(page.getClass(),
                    page.getArguments().getInt("catID"), page.getArguments().getString("catCnName")));
        }
        // With the service reachable, the empty-refresh view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emp_refresh).getVisibility());
    }

    @Test
    public void recreatedMainShowsOnlyTheTabThatWasChosen() {
        main();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Chooses the personal item, whose fragment is tagged TAB_4, before the activity is
        // recreated.
        tab(controller.get(), R.id.navigation_personal, MainActivity.TAB_4);
        controller.recreate();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // After recreate the fragment manager restores both fragments, and only the chosen tab is
        // visible while the home tab is hidden.
        assertTrue(fragments.findFragmentByTag(MainActivity.TAB_1).isHidden());
        assertFalse(fragments.findFragmentByTag(MainActivity.TAB_4).isHidden());
    }

    /** Main left while the first two pages of the home tab, then of the video tab, still wait for their rows. */
    @Test
    public void mainLeftWhileItsPagesLoadCrashesNothing() {
        main();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Steps until pages 0 and 1 of the home pager have views, then destroys main while their
        // row requests are still out.
        Host.stepUntil("the home pages", () -> pagesMade(home.get().getWindow().getDecorView()));
        home.pause().stop().destroy();

        ActivityController<MainActivity> video = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) video.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        Host.stepUntil("the video pages", () -> {
            Fragment tab = video.get().getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_3);
            // The TAB_3 fragment and its view may not exist yet, so both are checked before the
            // pager is looked up.
            return tab != null && tab.getView() != null && pagesMade(tab.getView());
        });
        video.pause().stop().destroy();
        // The test passes when no late reply throws against the destroyed screens.
        Host.settle(); // the replies arrive after main has gone
    }

    private static boolean pagesMade(View root) {
        ViewPager pager = root.findViewById(R.id.view_pager);
        // False until the pager has an adapter with at least two pages.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() < 2) {
            return false;
        }
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // True only once the fragments for pages 0 and 1 both have views.
        return pages.getItem(0).getView() != null && pages.getItem(1).getView() != null;
    }

    @Test
    public void unreachableServerShowsNetErrorAndPullToRefreshAsksAgain() {
        String url = GlobalSet.WCF_URL;
        // Points the service at a loopback port so the first load fails.
        GlobalSet.WCF_URL = "http://127.0.0.1:1/rtmedia/Service.svc";
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            toast(GlobalSet.NetError);
        } finally {
            // Restored in finally because WCF_URL is static; the pull below must use the real
            // address again.
            GlobalSet.WCF_URL = url;
        }
        TabLayout tabs = activity.findViewById(R.id.tab);
        View refresh = activity.findViewById(R.id.emp_refresh);
        // A failed load leaves zero tabs and shows the refresh view.
        assertEquals(Arrays.asList(0, View.VISIBLE), Arrays.asList(tabs.getTabCount(), refresh.getVisibility()));

        pull(refresh);
        // The pull asks again with the restored address and waits until all five tabs exist.
        Host.waitFor("the tabs after pulling", () -> tabs.getTabCount() == 5);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Success hides the refresh view again and shows the pager with one page per tab.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, 5),
                Arrays.asList(refresh.getVisibility(), pager.getVisibility(), pager.getAdapter().getCount()));
    }
}
