package com.altevia.cp.entities;

import java.util.List;

/** A section of the FAQ: its title and questions. */
public class FAQInfo {
    private String title;
    private List<ItemInfo> items;

    public FAQInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<ItemInfo> getItems() {
        return items;
    }

    public FAQInfo setItems(List<ItemInfo> items) {
        this.items = items;
        return this;
    }
}
