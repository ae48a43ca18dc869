/*
 * An immutable id and title pair in which only the title has a getter.
 */
package com.cyvilor.weex.bean;

/** One entry of an ActionSheet. */
public class ActionItem {
    private final int id;
    private final String title;

    public ActionItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
