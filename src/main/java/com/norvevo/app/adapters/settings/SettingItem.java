package com.norvevo.app.adapters.settings;

import android.support.annotation.DrawableRes;

/**
 * Row model for a settings entry; the id is what the click listener receives.
 */
public class SettingItem {

    @MenuSettingId
    private int menuItemId;
    private String text;
    @DrawableRes
    private int icon;

    public SettingItem(@MenuSettingId int menuItemId, String text, @DrawableRes int icon) {
        this.menuItemId = menuItemId;
        this.text = text;
        this.icon = icon;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
