/*
 * Holds four public text fields for one card; nothing here checks or changes them.
 */
package com.galvodex.mtgfinder.filter;

public class CardInfo {
    public String name;
    public String code;
    public String description;
    public String title;

    /**
     * The title comes before the description here, unlike the field order.
     */
    public CardInfo(String name, String code, String title, String description) {
        this.name = name;
        this.code = code;
        this.title = title;
        this.description = description;

    }
}
