/*
 * Makes four ClickItem views act as a single-choice group. The constructor finds the four views in
 * mainView and stores them in items in order, so their positions become indices 0 to 3. It
 * registers one shared listener on each view and checks the first. When an item reports a change,
 * the listener finds it by comparing tags and calls select, which unchecks every item and then
 * checks the chosen one.
 */
package app.invoice;

import android.view.View;

import com.tortafen.localking.store.widget.ClickItem;

import java.util.ArrayList;
import java.util.Iterator;

import app.res.ResId;

public class ClickItemSelector {

    private ClickItem firstItem, secondItem , thirdItem, fourthItem;
    private ArrayList items = new ArrayList();

    private ClickItem.OnCheck checkListener = new ClickItem.OnCheck() {
        @Override
        public void onCheckChanged(View arrow, boolean isChecked) {
            // Reacts the same way whether isChecked is true or false, so an item that reports
            // being unchecked is checked again. Tags are compared as strings; if two items share a
            // tag, each matching select runs and the last one wins.
            final String name = arrow.getTag().toString();
            if (name.equals(firstItem.getTag().toString())) {
                select(0);
            }
            if (name.equals(secondItem.getTag().toString())) {
                select(1);
            }
            if (name.equals(thirdItem.getTag().toString())) {
                select(2);
            }
            if (name.equals(fourthItem.getTag().toString())) {
                select(3);
            }
        }
    };

    public ClickItemSelector(View mainView) {
        firstItem = (ClickItem) mainView.findViewById(ResId.click_item_first);
        secondItem = (ClickItem) mainView.findViewById(ResId.click_item_second);
        thirdItem = (ClickItem) mainView
                .findViewById(ResId.click_item_third);
        fourthItem = (ClickItem) mainView
                .findViewById(ResId.click_item_fourth);

        items.add(firstItem);
        items.add(secondItem);
        items.add(thirdItem);
        items.add(fourthItem);

        firstItem.setOnCheck(checkListener);
        secondItem.setOnCheck(checkListener);
        thirdItem.setOnCheck(checkListener);
        fourthItem.setOnCheck(checkListener);

        // Starts with the first item checked.
        select(0);
    }

    private void clearSelection() {
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            ClickItem item = (ClickItem) iterator.next();
            item.setChecked(false);
        }
    }

    /**
     * Returns the first checked position, or -1 when none is checked.
     */
    public int getCheckedIndex() {
        for (int i = 0; i < items.size(); i++)
            if (((ClickItem) items.get(i)).isChecked()) {
                return i;
            }
        return -1;
    }

    public void select(int index) {
        clearSelection();
        // An index at or past the list size only clears the selection, so getCheckedIndex then
        // returns -1. A negative index reaches items.get and throws IndexOutOfBoundsException.
        if (index < items.size()) ((ClickItem) items.get(index)).setChecked(true);
    }
}
