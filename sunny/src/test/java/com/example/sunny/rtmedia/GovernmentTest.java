/*
 * Exercises the government tab (fl4). It has a department grid that shows three entries until more
 * expands it, and an article list that follows the selected department and pages through a
 * load-more button in its last row. Page 2 of the first department is loaded both at the start and
 * after switching away and back, so the last step fails if switching leaves paging tied to the
 * other department. An article tap in between checks the detail intent's contentId and catId.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.next;
import static com.example.sunny.rtmedia.Steps.row;
import static com.example.sunny.rtmedia.Steps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.example.sunny.rtmedia.ui.activity.ImageTextDetailActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.testhost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The government tab (departments of the first CatGov child, their articles and its next page). */
@RunWith(RobolectricTestRunner.class)
public class GovernmentTest {
    @Test
    public void departmentsExpandAndCollapseAndListTheirArticles() {
        MainActivity main = tab(R.id.fl4);
        GridView departments = main.findViewById(R.id.grid_depart);
        ListView articles = main.findViewById(R.id.list_item);
        // Both conditions are awaited, so neither the grid nor the list is read half-filled.
        Host.waitFor("the first department's articles", () -> departments.getChildCount() == 3
                && Host.texts(articles).contains("县发改局召开重点项目推进会"));
        assertEquals("[县发改局, 县教育局, 县卫健局]", Host.texts(departments).toString());
        // "load more" brings page 2 of the department shown first
        row(articles, articles.getAdapter().getCount() - 1).findViewById(R.id.btnMoreData).performClick();
        Host.waitFor("its page 2", () -> Host.texts(row(articles, articles.getAdapter().getCount() - 1))
                .contains("县发改局发布国民经济和社会发展计划"));

        main.findViewById(R.id.more).performClick();
        Host.waitFor("all departments", () -> Host.texts(departments).contains("县税务局"));
        // A second tap on more collapses the grid back to three entries.
        main.findViewById(R.id.more).performClick();
        Host.waitFor("the first three", () -> departments.getChildCount() == 3);

        // Index 2 selects the third department; its articles must replace the first department's,
        // not join them.
        departments.performItemClick(departments.getChildAt(2), 2, 2);
        Host.waitFor("the other department's articles", () -> Host.texts(articles).contains("县卫健局开展送医下乡义诊活动"));
        List<String> texts = Host.texts(articles);
        assertFalse(texts.toString(), texts.contains("县发改局召开重点项目推进会"));

        // the department header above the articles opens nothing; the first article opens its detail
        articles.performItemClick(articles.getAdapter().getView(0, null, articles), 0, 0);
        // Index 1 is the first article. Its intent carries contentId 8102 and catId 103, and a
        // detail built from that intent must not finish at once.
        articles.performItemClick(articles.getAdapter().getView(1, null, articles), 1, 1);
        Intent detail = next(ImageTextDetailActivity.class);
        assertEquals(8102, detail.getIntExtra("contentId", 0));
        assertEquals(103, detail.getIntExtra("catId", 0));
        assertFalse(Robolectric.buildActivity(ImageTextDetailActivity.class, detail).setup().get().isFinishing());

        // back to the first department: "load more" after the switch brings its page 2 again
        departments.performItemClick(departments.getChildAt(0), 0, 0);
        Host.waitFor("the first department again", () -> Host.texts(articles).contains("县发改局召开重点项目推进会"));
        row(articles, articles.getAdapter().getCount() - 1).findViewById(R.id.btnMoreData).performClick();
        Host.waitFor("its page 2 again", () -> Host.texts(row(articles, articles.getAdapter().getCount() - 1))
                .contains("县发改局发布国民经济和社会发展计划"));
    }
}
