package com.altevia.cp.entities;

import java.io.Serializable;

/**
 * An entry of a letter-indexed list: its index letter, "@" for the top group and "#" for the rest.
 */
public class SortModel implements Serializable {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
