/*
 * Checks that SortModelComparator orders "@" entries first, letters alphabetically and "#" entries
 * last, and that equal keys compare as 0.
 */
package com.altevia.cp.utils;

import com.altevia.cp.entities.SortModel;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SortModelComparatorTest {

    @SuppressWarnings("unchecked")
    @Test
    public void putsAtFirstAndHashLastAndLettersInOrder() {
        // Gson builds models that carry only sortLetters, the one field this comparator is checked
        // against.
        SortModel[] models = new Gson().fromJson("[{\"sortLetters\":\"#\"},{\"sortLetters\":\"C\"},"
                + "{\"sortLetters\":\"@\"},{\"sortLetters\":\"A\"},{\"sortLetters\":\"#\"},{\"sortLetters\":\"@\"}]",
                SortModel[].class);
        // Sorting a copy leaves the models array in its original order, which the final check
        // relies on; sorting the Arrays.asList view directly would reorder the array.
        List<SortModel> list = new ArrayList<>(Arrays.asList(models));
        SortModelComparator comparator = new SortModelComparator();

        Collections.sort(list, comparator);

        List<String> letters = new ArrayList<>();
        for (SortModel model : list) letters.add(model.getSortLetters());
        assertEquals(Arrays.asList("@", "@", "A", "C", "#", "#"), letters);
        // models[0] and models[4] both hold "#", so they compare equal.
        assertEquals(0, comparator.compare(models[0], models[4]));
    }
}
