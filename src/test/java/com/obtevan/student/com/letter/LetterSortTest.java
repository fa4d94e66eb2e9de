package com.obtevan.student.com.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 好友列表（FriendActivity）和生源地列表（SourceActivity）的 A-Z 排序：
 * 两个界面都用 CharacterParser 取拼音首字母写进 SortModel，再用 PinyinComparator 排序
 */
@RunWith(RobolectricTestRunner.class)
public class LetterSortTest {
    private final CharacterParser characterParser = CharacterParser.getInstance();

    /** 和两个界面的 filledData 一样：拼音首字母大写，不是字母的归到 # */
    private List<SortModel> filledData(String... names) {
        List<SortModel> list = new ArrayList<SortModel>();
        for (String name : names) {
            SortModel sortModel = new SortModel();
            sortModel.setName(name);
            String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
            sortModel.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
            list.add(sortModel);
        }
        return list;
    }

    private List<String> sortedNames(List<SortModel> list) {
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<String>();
        for (SortModel sortModel : list) {
            names.add(sortModel.getName());
        }
        return names;
    }

    @Test
    public void firstLetterIsTheUppercasePinyinInitial() {
        List<SortModel> list = filledData("李雷", "吕青", "Tom");
        assertEquals("L", list.get(0).getSortLetters());
        assertEquals("L", list.get(1).getSortLetters());
        assertEquals("T", list.get(2).getSortLetters());
    }

    @Test
    public void friendsAreOrderedAToZByPinyin() {
        List<SortModel> list = filledData("张伟", "安娜", "王芳", "李雷", "陈晨");
        assertEquals(Arrays.asList("安娜", "陈晨", "李雷", "王芳", "张伟"), sortedNames(list));
    }

    @Test
    public void collegeProvincesAreOrderedAToZByPinyin() {
        List<SortModel> list = filledData("浙江", "北京", "安徽", "广东", "上海", "湖南");
        assertEquals(Arrays.asList("安徽", "北京", "广东", "湖南", "上海", "浙江"), sortedNames(list));
    }

    @Test
    public void namesNotStartingWithALetterGoUnderHashAtTheEnd() {
        List<SortModel> list = filledData("123", "北京", "☆小明", "安徽");
        assertEquals("#", list.get(0).getSortLetters());
        assertEquals("#", list.get(2).getSortLetters());
        List<String> names = sortedNames(list);
        assertEquals(Arrays.asList("安徽", "北京"), names.subList(0, 2));
        assertTrue(names.subList(2, 4).containsAll(Arrays.asList("123", "☆小明")));
    }

    @Test
    public void friendSearchMatchesTypedPinyin() {
        // FriendActivity.filterData 用 getSelling(name).startsWith(输入) 过滤
        assertTrue(characterParser.getSelling("李雷").startsWith("lil"));
        assertEquals("lilei", characterParser.getSelling("李雷"));
    }
}
