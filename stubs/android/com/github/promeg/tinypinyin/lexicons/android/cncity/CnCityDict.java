// Replacement for TinyPinyin's CnCityDict: readings of city names whose characters pinyin4j would read otherwise.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CnCityDict implements PinyinDict {

    private static volatile CnCityDict instance;

    private final Map<String, String[]> mapping;

    private CnCityDict() {
        Map<String, String[]> m = new HashMap<>();
        // In place names these characters always take this reading.
        put(m, "长", "CHANG");
        put(m, "都", "DU");
        // Whole names.
        put(m, "重庆", "CHONG", "QING");
        put(m, "厦门", "XIA", "MEN");
        put(m, "蚌埠", "BENG", "BU");
        put(m, "六安", "LU", "AN");
        put(m, "莘县", "SHEN", "XIAN");
        put(m, "单县", "SHAN", "XIAN");
        put(m, "铅山", "YAN", "SHAN");
        put(m, "番禺", "PAN", "YU");
        put(m, "乐亭", "LAO", "TING");
        put(m, "东阿", "DONG", "E");
        put(m, "柏乡", "BAI", "XIANG");
        put(m, "荥阳", "XING", "YANG");
        put(m, "荥经", "YING", "JING");
        put(m, "那曲", "NA", "QU");
        put(m, "泌阳", "BI", "YANG");
        put(m, "涡阳", "GUO", "YANG");
        mapping = Collections.unmodifiableMap(m);
    }

    private static void put(Map<String, String[]> m, String word, String... readings) {
        m.put(word, readings);
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
