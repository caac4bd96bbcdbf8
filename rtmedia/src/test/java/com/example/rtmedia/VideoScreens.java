package com.example.rtmedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.rtmedia.activity.LoginActivity;
import com.example.rtmedia.activity.MainActivity;
import com.example.testhost.Host;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Steps the issue-7 tests share: the video tab of the main screen, its pages, rows, and the app's own login. */
final class VideoScreens {
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Taps the bottom navigation's video item and waits for the CatVideo tabs. */
    static Fragment videoTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        Host.waitFor("the video tab", () -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_3) != null);
        Fragment video = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_3);
        Host.waitFor("the CatVideo tabs", () -> video.getView() != null
                && ((TabLayout) video.getView().findViewById(R.id.tab)).getTabCount() == 5);
        return video;
    }

    /** Taps a category tab of the video tab and returns the page fragment the pager shows for it. */
    static Fragment page(Fragment video, int position) {
        ((TabLayout) video.getView().findViewById(R.id.tab)).getTabAt(position).select();
        ViewPager pager = video.getView().findViewById(R.id.view_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        Host.waitFor("page " + position, () -> pager.getCurrentItem() == position && page.getView() != null);
        return page;
    }

    /** The row adapter behind a list, without its header/footer wrapper. */
    static ListAdapter rows(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Taps row i of a list or grid as a user does, and returns the screen it started. */
    static Intent tapRow(Activity activity, AdapterView<?> list, int i) {
        rows(list).getView(i, null, list).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts each row of a list or grid shows. */
    static List<List<String>> rowTexts(AdapterView<?> list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            out.add(Host.texts(rows(list).getView(i, null, list)));
        }
        return out;
    }

    static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** Logs in the seeded member through the app's LoginActivity. */
    static void login() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etTel)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        click(login.findViewById(R.id.btnLogin));
        Host.waitFor("the login", login::isFinishing);
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static void click(View v) {
        HomeTabTest.tap(v);
    }
}
