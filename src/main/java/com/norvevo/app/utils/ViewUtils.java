/*
 * Finds the spinner position of the Item whose id matches a given id.
 */
package com.norvevo.app.utils;

import android.widget.Spinner;

import com.norvevo.app.communication.data.Item;

public class ViewUtils {
    /**
     * A linear scan that returns the first match, or 0 when none matches, so a missing id selects
     * the first entry. Every non-null entry must be an Item, or the cast throws.
     */
    public static int getIndex(Spinner spinner, int itemId) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            Item item = (Item) spinner.getItemAtPosition(i);
            if (item != null && item.getId() == itemId) {
                index = i;
                break;
            }
        }
        return index;
    }
}
