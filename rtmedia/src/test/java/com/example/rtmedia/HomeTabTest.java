package com.example.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Job 1: the home tab's category tabs and pages; also the helpers the other home-tab tests use. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** The app's main screen with the home tab filled from the server. */
    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab);
        Host.waitFor("the CatTop tabs", () -> tabs.getTabCount() == 5);
        return activity;
    }

    /** Selects the home tab's category tab and returns its page once its list has rows. */
    static Fragment page(MainActivity activity, int index, int listId) {
        TabLayout tabs = activity.findViewById(R.id.tab);
        tabs.getTabAt(index).select();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        Host.waitFor("the rows of page " + index, () -> page.getView() != null
                && list(page, listId).getAdapter() != null && rows(list(page, listId)) > 0);
        return page;
    }

    /** Picks a bottom navigation tab and returns its page's view. */
    static View bottomTab(MainActivity main, int itemId, String tag) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(itemId);
        Host.waitFor("the tab " + tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ListView list(Fragment page, int listId) {
        return page.getView().findViewById(listId);
    }

    /** Rows without the list's header and footer. */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A drag down and release; the layout calls its listener when its spinner animation ends, which Robolectric skips. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {20, 60, 200, 500, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue("the drag did not start a refresh", ((SwipeRefreshLayout) layout).isRefreshing());
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** A tap. ButterKnife ignores taps until the looper runs its re-enable, which an earlier test may have dropped. */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the screens started so far (the main screen's permission request among them). */
    static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null || shadowOf(activity).getNextStartedActivityForResult() != null) {
            // drained
        }
    }

    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return intent;
    }

    @Test
    public void homeTabShowsBilingualCategoryTabsAndTheirPages() {
        MainActivity activity = home();
        TabLayout tabs = activity.findViewById(R.id.tab);
        String[] cn = {"权威发布", "微壤塘", "信息公告", "壤塘人", "壤塘之声"};
        String[] bo = {"ཁུངས་ལྡན་ཁྱབ་བསྒྲགས།", "འཛམ་ཐང་ཕྲ་མོ།", "ཆ་འཕྲིན་གསལ་བསྒྲགས།", "འཛམ་ཐང་གི་མི།", "འཛམ་ཐང་གི་སྒྲ།"};
        for (int i = 0; i < cn.length; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(bo[i], text(tab, R.id.bro_cn));
            assertEquals(cn[i], text(tab, R.id.chinese));
        }

        Class<?>[] pages = {AuthorityPublicationFragment.class, MicoRTFragment.class, InformationBulletionFragment.class,
                RtPeopleFragment.class, RtSoundFragment.class};
        int[] lists = {R.id.list_item, R.id.list_item, R.id.list_inform, R.id.list_pople, R.id.list_sound};
        int[] catIds = {81, 83, 84, 85, 86};
        for (int i = 0; i < pages.length; i++) {
            Fragment page = page(activity, i, lists[i]);
            assertEquals(Arrays.asList(i, pages[i], catIds[i], cn[i]), Arrays.asList(((ViewPager) activity.findViewById(R.id.view_pager))
                    .getCurrentItem(), page.getClass(), page.getArguments().getInt("catID"), page.getArguments().getString("catCnName")));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.emp_refresh).getVisibility());
    }

    @Test
    public void unreachableServerShowsNetErrorAndPullToRefreshAsksAgain() {
        String url = GlobalSet.WCF_URL;
        GlobalSet.WCF_URL = "http://127.0.0.1:1/rtmedia/Service.svc";
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.waitFor("the error toast", () -> GlobalSet.NetError.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            GlobalSet.WCF_URL = url;
        }
        TabLayout tabs = activity.findViewById(R.id.tab);
        View refresh = activity.findViewById(R.id.emp_refresh);
        assertEquals(Arrays.asList(0, View.VISIBLE), Arrays.asList(tabs.getTabCount(), refresh.getVisibility()));

        pull(refresh);
        Host.waitFor("the tabs after pulling", () -> tabs.getTabCount() == 5);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, 5),
                Arrays.asList(refresh.getVisibility(), pager.getVisibility(), pager.getAdapter().getCount()));
    }
}
