/*
 * Gives RealAdapter and the city search one shared way to turn names into lowercase pinyin, and
 * pinyin into the group letter used for sorting and for the index bar.
 */
package com.garderio.repairmerchant.indexablerv;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 汉字转拼音（小写、不带声调；城市名的多音字按 Pinyin.init 装入的词典判断），以及拼音的索引字母：A-Z，其它都归到"#"。
 */
public class PinyinUtil {

    static final String INDEX_OTHER = "#";

    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        // The empty separator joins syllables, so a two-character name becomes one unbroken
        // lowercase word.
        return Pinyin.toPinyin(text.trim(), "").toLowerCase();
    }

    static String getIndex(String pinyin) {
        // An empty pinyin, for example from a null name, also falls into the "#" group.
        if (pinyin.length() > 0) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return INDEX_OTHER;
    }
}
