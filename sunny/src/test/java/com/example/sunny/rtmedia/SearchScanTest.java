package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.NewsSteps.click;
import static com.example.sunny.rtmedia.NewsSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.bean.SearchBean;
import com.example.sunny.rtmedia.ui.activity.ImagePagerActivity;
import com.example.sunny.rtmedia.ui.activity.ImageTextDetailActivity;
import com.example.sunny.rtmedia.ui.activity.LiveRDActivity;
import com.example.sunny.rtmedia.ui.activity.LiveTVActivity;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.SearchActivity;
import com.example.sunny.rtmedia.ui.activity.VideoDetailActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.testhost.Host;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Issue 9, jobs 11 and 12: search from the headline tab, and the scan buttons of the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchScanTest {
    private static void search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<Object> items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void searchShowsKeywordInRedAndOpensResultsByModel() {
        MainActivity main = NewsSteps.main();
        NewsSteps.headline(main);
        click(NewsSteps.tab(main, MainActivity.TAB_1).findViewById(R.id.rlCategoryLayout));
        SearchActivity screen = NewsSteps.open(SearchActivity.class);
        search(screen, "壤塘");
        ListView results = screen.findViewById(R.id.lvSearchList);
        Host.waitFor("the results", () -> results.getAdapter() != null);
        Spanned title = (Spanned) ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tvItemTitle)).getText();
        ForegroundColorSpan[] red = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertTrue(red.length > 0);
        for (ForegroundColorSpan span : red) {
            assertEquals(Color.RED, span.getForegroundColor());
            assertEquals("壤塘", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        }
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("news", ImageTextDetailActivity.class);
        screens.put("picture", ImagePagerActivity.class);
        screens.put("video", VideoDetailActivity.class);
        screens.put("livetv", LiveTVActivity.class);
        screens.put("livefm", LiveRDActivity.class);
        Map<String, Class<?>> opened = new HashMap<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            SearchBean result = (SearchBean) results.getAdapter().getItem(i);
            results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
            assertEquals(result.getContentId(), next(screens.get(result.getModelName())).getIntExtra("contentId", 0));
            opened.put(result.getModelName(), screens.get(result.getModelName()));
        }
        assertEquals(screens, opened);
    }

    @Test
    public void historyKeepsTheSixNewestAndHotWordsSearch() {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        for (int i = 1; i <= 7; i++) {
            search(first, "i9词" + i);
        }
        Host.waitFor("no results", () -> "没有更多内容了！".equals(ShadowToast.getTextOfLatestToast()));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("i9词2", "i9词3", "i9词4", "i9词5", "i9词6", "i9词7"), items(again.findViewById(R.id.gvSearchHistroy)));
        AdapterView<?> hot = again.findViewById(R.id.gvHotSearch);
        assertEquals(Arrays.asList("三生三世", "壤塘旅游信息", "", "壤塘旅游信息"), items(hot));
        int shown = ShadowToast.shownToastCount();
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        Host.waitFor("the hot word's search", () -> ShadowToast.shownToastCount() > shown);
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("三生三世", items(third.findViewById(R.id.gvSearchHistroy)).get(5));
    }

    /** Taps the scan button of the tab, hands the code back as the scanner does and returns the screen opened. */
    private static Intent scan(MainActivity main, String tab, String code, Class<?> opens) {
        click(NewsSteps.tab(main, tab).findViewById(R.id.scan));
        Intent scanner = next(CaptureActivity.class);
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        return next(opens);
    }

    @Test
    public void scanCodesAreRoutedAsEachTabDoes() {
        MainActivity main = NewsSteps.main();
        int[] tabs = {R.id.fl1, R.id.fl2, R.id.fl3, R.id.fl4, R.id.fl5};
        String[] service = {"signup", "app", "media", "touch", "app"};
        String page = "http://news.example/page";
        for (int i = 0; i < 5; i++) {
            click(main.findViewById(tabs[i]));
            String tab = "tab_" + (i + 1);
            assertEquals(i == 0 ? page + "?f=app" : page, scan(main, tab, page, WebviewActivity.class).getStringExtra("website"));
            scan(main, tab, page + "?a=bm", LoginActivity.class);
            assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        }
        NewsSteps.login();
        for (int i = 0; i < 5; i++) {
            click(main.findViewById(tabs[i]));
            assertEquals("http://" + service[i] + ".example:29001/touchapp",
                    scan(main, "tab_" + (i + 1), page + "?a=bm", WebviewActivity.class).getStringExtra("website"));
        }
    }
}
