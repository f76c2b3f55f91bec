package com.altevia.cp.main.beans;

import com.altevia.cp.entities.ResultInfo;

/** The large-loan partner's entry (doudouqian/checkLogin): the page for the logged-in user. */
public class DoudouqianEntryBean extends ResultInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
