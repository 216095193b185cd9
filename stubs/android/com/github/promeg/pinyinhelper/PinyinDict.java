// Replacement for TinyPinyin's user dictionary: words with the readings of their characters.
package com.github.promeg.pinyinhelper;

import java.util.Map;

public interface PinyinDict {
    /** Each word mapped to one upper-case reading (no tone) per character. */
    Map<String, String[]> mapping();
}
