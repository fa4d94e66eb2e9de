/*
 * Turns Chinese text into toneless lowercase pinyin through pinyin4j, one character at a time. A
 * single shared instance, created when the class loads, holds the output format set once in the
 * private constructor, so every caller gets the same settings.
 */
package com.obtevan.student.com.letter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音的类（好友列表、生源地列表按拼音首字母排序和搜索用）
 */
public class CharacterParser {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static CharacterParser characterParser = new CharacterParser();
    private HanyuPinyinOutputFormat format;

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
        // 小写、不带声调，ü 写成 v
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 把一个词语转换成拼音，例如“李雷”转成“lilei”；多音字取第一个读音，不是汉字的字符原样保留
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // chs must not be null, since length() is called on it; an empty string returns "".
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            try {
                // For a character that is not a Chinese character this returns null, which, like a
                // format exception, leads to the character being appended unchanged.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Example: "A李" gives "A" unchanged and then "li", so the result is "Ali".
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
