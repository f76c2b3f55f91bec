package com.altevia.cp.main.beans;

/**
 * The floating ball of the mine tab: its picture, whether it shows, and where a tap leads
 * (entrytype 1 opens jumpUrl).
 */
public class SuspensionBall {
    private String imageUrl;
    private boolean showBall;
    private int entrytype;
    private String jumpUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShowBall() {
        return showBall;
    }

    public int getEntrytype() {
        return entrytype;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
