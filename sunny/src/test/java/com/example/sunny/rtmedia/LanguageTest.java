/*
 * Checks the headline tab's language button. One click switches the category strip, the five
 * bottom tabs and a newly opened detail's title bar to Tibetan, changes the bottom tab typeface
 * and stores the translation table on disk. A second click restores the Chinese names, the
 * original typeface and the button label.
 */
package com.example.sunny.rtmedia;

import static com.example.sunny.rtmedia.Steps.*;
import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sunny.rtmedia.ui.activity.ImageTextDetailActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CategoryTabStrip;
import com.example.testhost.Host;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language button of the headline tab, Chinese to Tibetan and back. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void headlineSwitchesToTibetanAndBack() throws Exception {
        MainActivity main = main();
        headline(main);
        View head = tabView(main, MainActivity.TAB_1);
        ViewGroup strip = ((CategoryTabStrip) head.findViewById(R.id.categoryTabStrip)).getTabContainer();
        TextView language = head.findViewById(R.id.btnChangeLanguage);
        TextView bottom = main.findViewById(R.id.tv1);
        // The typeface is saved before the switch so the asserts can compare it both ways.
        Typeface chinese = bottom.getTypeface();
        assertEquals("བོད་ཡིག", language.getText().toString());

        click(language);
        // Only the strip's first tab is waited for; the other labels are asserted right after
        // without a wait.
        Host.waitFor("Tibetan category names", () -> tabText(strip, 0).equals("ཁུངས་ལྡན་ཁྱབ་བསྒྲགས།"));
        assertEquals("འཛམ་ཐང་ཕྲ་མོ།", tabText(strip, 1));
        // each bottom tab shows the Tibetan name of its own Chinese label (头条, 直播, 视讯, 政务, 社区)
        assertEquals("གསར་འགྱུར་གཙོ་བོ།", bottom.getText().toString());
        assertEquals("ཐད་གཏོང་།", text(main, R.id.tv2));
        assertEquals("བརྙན་འཕྲིན།", text(main, R.id.tv3));
        assertEquals("སྲིད་དོན།", text(main, R.id.tv4));
        assertEquals("སྡོད་ཁུལ།", text(main, R.id.tv5));
        assertNotEquals(chinese, bottom.getTypeface());
        assertEquals("汉语", language.getText().toString());
        // The disk cache under language_cache must hold a JSON array of more than 20 entries.
        assertTrue(new JSONArray(DataLoader.getInstance(main).getDataFromDisk("language_cache")).length() > 20);
        tapRow(headline(main), "壤塘县召开2024年经济工作会议");
        ImageTextDetailActivity detail = open(ImageTextDetailActivity.class);
        // A detail opened after the switch must show the Tibetan category name in its title bar.
        assertTrue(Host.texts(detail.findViewById(R.id.titleImageTextDetail)).contains("ཁུངས་ལྡན་ཁྱབ་བསྒྲགས།"));

        click(language);
        // The switch back is asserted at once, without a wait.
        assertEquals("权威发布", tabText(strip, 0));
        assertEquals("头条", bottom.getText().toString());
        assertEquals(chinese, bottom.getTypeface());
        assertEquals("བོད་ཡིག", language.getText().toString());
    }

    /**
     * Reads the label at that position, casting the strip's child to TextView.
     */
    private static String tabText(ViewGroup strip, int tab) {
        return ((TextView) strip.getChildAt(tab)).getText().toString();
    }
}
