/*
 * Shows a titled single-choice list in a CustomDialog and reports the tapped item's text and
 * position to a callback. The constructor builds the dialog and its ListView at once. A tap
 * records the index, notifies the callback, then dismisses the dialog.
 */
package com.tortafen.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tortafen.a5i_3d.plus.R;

import customdialog.CustomDialog;

public class RegisterAlertDialog {

    public interface AlertDialogCallback {
        void onItemChosen(String usagedef, int usagedefKind);
    }

    private CustomDialog dialog;
    private Context context;
    private String[] items;
    private ListAdapter adapter;
    private AlertDialogCallback callback;

    private String title;

    /**
     * Position of the last tapped item, and 0 before any tap. notifySelected passes it as
     * usagedefKind.
     */
    public int selectedIndex = 0;

    public RegisterAlertDialog(Context context, String title, String[] items) {
        dialog = new CustomDialog(context, R.style.AppThemeDialog);

        this.context = context;
        this.title = title;
        this.items = items;
        dialog.setTitle(title);
        dialog.prepare();
        dialog.setIcon(0);

        setupList();
    }

    /**
     * setCallback must be called before any item is tapped, because the callback is invoked
     * without a null check.
     */
    public void notifySelected(String usagedef) {
        callback.onItemChosen(usagedef, selectedIndex);
    }

    void setupList() {
        ListView lv = new ListView(context);

        adapter = new ArrayAdapter(context, R.layout.list_choice_indicator, R.id.dialog_list_item_title, items);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
                // The index is stored first because notifySelected reads selectedIndex instead of
                // taking the position as an argument.
                selectedIndex = index;
                notifySelected(items[index]);
                dialog.dismiss();
            }
        });

        dialog.setCustomView(lv);
    }

    public void setCallback(AlertDialogCallback callback) {
        this.callback = callback;
    }

    public CustomDialog show() {
        dialog.show();
        return dialog;
    }
}
