package com.ralmebex.customaod.model;

/** One "categories" document: the category's name and its thumbnail URL. */
public class CategoryItem {
    private String cat;
    private String thumb;

    public CategoryItem() {
    }

    public String getCat() {
        return cat;
    }

    public String getThumb() {
        return thumb;
    }
}
