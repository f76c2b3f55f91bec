package com.altevia.cp.main.mine.beans;

/**
 * A credit card to apply for: its name, what it offers and the page to apply on.
 */
public class ApplyCard {
    private String title;
    private String explanation;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getLink() {
        return link;
    }
}
