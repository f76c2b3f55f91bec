/*
 * Orders SortModel items by their sort letters, putting "@" first, "#" last and other letters in
 * String.compareTo order. compare casts both arguments, so this raw Comparator only works on
 * SortModel items.
 */
package com.altevia.cp.utils;

import com.altevia.cp.entities.SortModel;

import java.util.Comparator;

public class SortModelComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareBySortLetters((SortModel) o1, (SortModel) o2);
    }

    public int compareBySortLetters(SortModel lhs, SortModel rhs) {
        //@ 排在最前，# 排在最后
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) return 0;
        // Equal letters have already returned 0, so two "@" or two "#" never reach this branch.
        if (lhs.getSortLetters().equals("@")
                || rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#")
                || rhs.getSortLetters().equals("@")) {
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
