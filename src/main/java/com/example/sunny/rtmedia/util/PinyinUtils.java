/*
 * Turns a string into lowercase, toneless Hanyu Pinyin with pinyin4j, one character at a time, and
 * copies characters without a reading unchanged.
 */
package com.example.sunny.rtmedia.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinyinUtils {

    /**
     * 汉字转为小写无声调的全拼，其他字符原样保留
     */
    public static String getPingYin(String src) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        try {
            // Each char is converted on its own, and for a character with several readings only
            // the first one listed is used.
            for (char c : src.toCharArray()) {
                String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // pinyin4j returns null for characters that are not Chinese, so letters, digits
                // and punctuation are appended as they are: "ab中" becomes "abzhong".
                if (py != null && py.length > 0) {
                    sb.append(py[0]);
                } else {
                    sb.append(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // This arises only from an invalid format combination; if it happens, the characters
            // converted so far are returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
