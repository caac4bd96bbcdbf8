/*
 * Checks SearchActivity opened from the search bars on the home screen and the video tab. search
 * types a keyword and fires the IME search action, results waits until the list has at least one
 * row, and history reads the keyword grid. The tests cover red highlighting of the keyword,
 * opening a news result in NewsActivity, and the six-entry history kept across new SearchActivity
 * instances. They also check the toast when nothing matches and that tapping a video result starts
 * nothing.
 */
package com.example.rtmedia;

import static com.example.rtmedia.Steps.main;
import static com.example.rtmedia.Steps.open;
import static com.example.rtmedia.Steps.started;
import static com.example.rtmedia.Steps.tab;
import static com.example.rtmedia.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rtmedia.activity.MainActivity;
import com.example.rtmedia.activity.NewsActivity;
import com.example.rtmedia.activity.SearchActivity;
import com.example.rtmedia.beam.SearchBean;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search from the home and video search bars. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static ListView search(SearchActivity search, String keyword) {
        EditText edit = search.findViewById(R.id.etSearch);
        edit.setText(keyword);
        // The search is fired by the editor action; setText alone does not trigger it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search.findViewById(R.id.lvSearchList);
    }

    private static void results(ListView list) {
        Host.waitFor("search results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    private static void tapItem(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static List<Object> history(SearchActivity search) {
        GridView grid = search.findViewById(R.id.gvSearchHistroy);
        List<Object> words = new ArrayList<>();
        // A grid with no adapter gives an empty list instead of failing, so an empty history reads
        // as [].
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) words.add(grid.getAdapter().getItem(i));
        return words;
    }

    @Test
    public void keywordSearchHighlightsIsKeptInHistoryAndOpensNews() {
        MainActivity main = main();
        SearchActivity search = open(main.findViewById(R.id.rlCategoryLayout), SearchActivity.class);
        // Nothing has been searched yet in this test, so the history label is GONE.
        assertEquals(View.GONE, search.findViewById(R.id.tvHistory).getVisibility());
        ListView list = search(search, "壤塘县");
        results(list);
        Spanned title = (Spanned) ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvItemTitle)).getText();
        int at = title.toString().indexOf("壤塘县");
        // The red span must cover exactly the three characters of 壤塘县 at their first place in the
        // first title. If at is 2, the span runs from 2 to 5.
        ForegroundColorSpan red = title.getSpans(at, at + 3, ForegroundColorSpan.class)[0];
        assertEquals(Arrays.asList(Color.RED, at, at + 3), Arrays.asList(red.getForegroundColor(), title.getSpanStart(red), title.getSpanEnd(red)));

        int news = 0;
        while (!"news".equals(((SearchBean) list.getAdapter().getItem(news)).getModelName())) news++;
        SearchBean bean = (SearchBean) list.getAdapter().getItem(news);
        tapItem(list, news);
        Intent detail = started(NewsActivity.class);
        NewsActivity newsScreen = Robolectric.buildActivity(NewsActivity.class, detail).setup().get();
        String url = shadowOf((WebView) newsScreen.findViewById(R.id.news_web)).getLastLoadedUrl();
        // The loaded URL must end with that bean's catid and content id. A bean with catid 81 and
        // id 1001 gives "&catid=81&id=1001".
        assertTrue(url, url.endsWith("&catid=" + bean.getCatId() + "&id=" + bean.getContentId()));
        search.findViewById(R.id.tvCancel).performClick();
        assertTrue(search.isFinishing());

        // Again from the video tab's search bar: the keyword is offered and a tap searches again.
        SearchActivity again = open(tab(main, R.id.navigation_notifications, MainActivity.TAB_3).findViewById(R.id.rlCategoryLayout),
                SearchActivity.class);
        // The keyword searched above is now offered, so the label shows and the grid holds only
        // that word.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvHistory).getVisibility());
        assertEquals(Arrays.asList("壤塘县"), history(again));
        // Tapping the history word searches again. An equal result count shows the same keyword
        // was used.
        tapItem(again.findViewById(R.id.gvSearchHistroy), 0);
        ListView list2 = again.findViewById(R.id.lvSearchList);
        results(list2);
        assertEquals(list.getAdapter().getCount(), list2.getAdapter().getCount());
    }

    @Test
    public void historyKeepsTheSixNewestKeywordsNewestLast() {
        SearchActivity search = open(main().findViewById(R.id.rlCategoryLayout), SearchActivity.class);
        // Seven keywords go into a history of six, so k1, the oldest, is dropped.
        for (String word : new String[]{"k1", "k2", "k3", "k4", "k5", "k6", "k7"}) search(search, word);
        // A new SearchActivity with no intent reads the stored history, showing it outlives the
        // first screen.
        SearchActivity second = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("k2", "k3", "k4", "k5", "k6", "k7"), history(second));
        // Tapping position 1 (k3) searches it again and moves it to the newest end. k8 then drops
        // the oldest, k2, leaving k4 k5 k6 k7 k3 k8.
        tapItem(second.findViewById(R.id.gvSearchHistroy), 1);
        search(second, "k8");
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("k4", "k5", "k6", "k7", "k3", "k8"), history(third));
    }

    @Test
    public void noMatchToastsAndOnlyNewsResultsOpenAScreen() {
        SearchActivity search = open(main().findViewById(R.id.rlCategoryLayout), SearchActivity.class);
        ListView list = search(search, "无此内容qz");
        toast("没有更多内容了！");
        // With no match, only the toast appears and the list is left without an adapter.
        assertNull(list.getAdapter());

        search(search, "视频：壤塘藏戏进校园");
        results(list);
        assertEquals("video", ((SearchBean) list.getAdapter().getItem(0)).getModelName());
        tapItem(list, 0);
        // Tapping a video result starts no activity; only news results open NewsActivity.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
