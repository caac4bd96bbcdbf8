/*
 * Colours every literal occurrence of a keyword inside a text.
 */
package com.example.sunny.rtmedia.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关键字高亮
 */
public class KeywordUtil {

    /**
     * 将 text 中的每处 keyword 设为 color
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // An empty keyword would match with zero width at every position, so the text is returned
        // without colour.
        if (keyword.equals("")) {
            return s;
        }
        // Pattern.quote makes regex characters match literally: "a.b" matches only "a.b". Matches
        // do not overlap.
        Matcher m = Pattern.compile(Pattern.quote(keyword)).matcher(s);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
