package com.altevia.cp.entities.kotlin;

/**
 * A bank of the credit bank zone: its name, its card page and its card-progress page.
 */
public class HotBank {
    private String title;
    private String url;
    private String progressUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getProgressUrl() {
        return progressUrl;
    }
}
