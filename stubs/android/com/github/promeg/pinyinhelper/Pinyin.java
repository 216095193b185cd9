// Replacement for TinyPinyin: Chinese to upper-case pinyin (no tones), handing single characters on to pinyin4j and taking word readings from the dictionaries given to init.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Words of the installed dictionaries, and the longest word's length. */
    private static volatile Map<String, String[]> words = Collections.emptyMap();
    private static volatile int longestWord;

    private Pinyin() {
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        private Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Installs the config's dictionaries (replacing any installed before); null removes them. */
    public static void init(Config config) {
        Map<String, String[]> merged = new HashMap<>();
        int longest = 0;
        if (config != null) {
            for (PinyinDict dict : config.dicts) {
                Map<String, String[]> mapping = dict.mapping();
                if (mapping == null) {
                    continue;
                }
                for (Map.Entry<String, String[]> e : mapping.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null && e.getKey().length() == e.getValue().length) {
                        merged.put(e.getKey(), e.getValue());
                        longest = Math.max(longest, e.getKey().length());
                    }
                }
            }
        }
        words = merged;
        longestWord = longest;
    }

    /**
     * The text's pinyin, one entry per character joined by the separator. Dictionary words are
     * matched longest first; other characters take their first reading.
     */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.length() == 0) {
            return str;
        }
        String sep = separator == null ? "" : separator;
        Map<String, String[]> dict = words;
        int longest = longestWord;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] readings = null;
            for (int len = Math.min(longest, str.length() - i); len > 0 && readings == null; len--) {
                readings = dict.get(str.substring(i, i + len));
            }
            if (readings != null) {
                for (String reading : readings) {
                    append(out, reading, sep);
                }
                i += readings.length;
            } else {
                String reading = first(str.charAt(i));
                append(out, reading != null ? reading : String.valueOf(str.charAt(i)), sep);
                i++;
            }
        }
        return out.toString();
    }

    private static void append(StringBuilder out, String part, String sep) {
        if (out.length() > 0) {
            out.append(sep);
        }
        out.append(part);
    }

    /** The character's first reading, or null when it is not Chinese. */
    private static String first(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
