/*
 * One menu entry: an id, an icon resource and a name, with an optional tag given either as a
 * drawable or as styled text. Each constructor sets at most one kind of tag and leaves the other
 * at its default of 0 or null. Only the show-tag flag can change after construction.
 */
package com.norvevo.app.communication.data;

import android.support.annotation.DrawableRes;
import android.text.SpannableString;

public class MenuItemData {

    private int menuItemId;
    @DrawableRes
    private int icon;
    @DrawableRes
    private int tagIcon;
    private SpannableString tagText;
    private boolean shouldShowTag;
    private String name;

    public void setShouldShowTag(boolean shouldShowTag) {
        this.shouldShowTag = shouldShowTag;
    }

    /**
     * No tag: tagIcon stays 0, tagText stays null and shouldShowTag stays false.
     */
    public MenuItemData(int menuItemId, int icon, String name) {
        this.menuItemId = menuItemId;
        this.icon = icon;
        this.name = name;
    }

    public MenuItemData(int menuItemId, int icon, String name, @DrawableRes int tagIcon, boolean shouldShowTag) {
        this.menuItemId = menuItemId;
        this.icon = icon;
        this.name = name;
        this.tagIcon = tagIcon;
        this.shouldShowTag = shouldShowTag;
    }

    /**
     * shouldShowTag stays false here until setShouldShowTag is called.
     */
    public MenuItemData(int menuItemId, int icon, String name, SpannableString tagText) {
        this.menuItemId = menuItemId;
        this.icon = icon;
        this.name = name;
        this.tagText = tagText;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getTagIcon() {
        return tagIcon;
    }

    public SpannableString getTagText() {
        return tagText;
    }

    public boolean isShouldShowTag() {
        return shouldShowTag;
    }

    public int getMenuItemId() {
        return menuItemId;
    }
}
