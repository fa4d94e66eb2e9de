/*
 * Orders SortModel entries by sortLetters, putting "@" first, "#" last and the rest in String
 * order. Equal letters compare as 0, so Collections.sort keeps their existing order.
 */
package com.obtevan.student.com.letter;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
    /*
    排列规则：@排在最前，#排在最后，其余按字母顺序
     */
    public int compare(SortModel o1, SortModel o2) {
       System.out.println("比对的字符"+o1.getSortLetters());
        if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        }else if(o1.getSortLetters().equals("@")||o2.getSortLetters().equals("#")){
            return -1;
        }else if(o1.getSortLetters().equals("#")||o2.getSortLetters().equals("@")){
            return 1;
        }
        else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());

        }

    }
}
