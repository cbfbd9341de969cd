/*
 * Manages the choice among three preset love codes and one custom code. codeViews and loveCodes
 * share indexes: 0 to 2 are the preset items with their fixed codes, and 3 is the custom radio.
 * Slot 3 holds text only while the custom radio is checked and its edit passes isValid. Checking a
 * preset empties and disables the custom edit and resets slot 3, while clicking the custom radio
 * enables the edit. getSelectedLoveCode reads the slot of the first checked view, and loadFromUser
 * maps a saved code back to an index.
 */
package app.invoice;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.tortafen.localking.store.model.CardUser;
import com.tortafen.localking.store.repo.OnInvoiceListening;
import com.tortafen.localking.store.widget.ClickItem;
import com.tortafen.localking.store.widget.LoveCodeEditText;

import java.util.ArrayList;

import app.res.ResId;
import app.res.ResourceIds4;

public class LoveCodeForm {

    private Context context;
    private ClickItem firstCodeItem;
    private ClickItem secondCodeItem;
    private ClickItem thirdCodeItem;
    private RadioButton customCodeRadio;
    private LoveCodeEditText customCodeEdit;

    /**
     * Holds the four selectable views in index order. clearSelection, selectIndex and
     * getSelectedIndex all walk this list.
     */
    private ArrayList codeViews = new ArrayList();
    /**
     * Slot 3 starts empty. It is written by the custom edit's watcher and by loadFromUser.
     */
    private String[] loveCodes = new String[]{"8585","5299","9527",""};

    /**
     * Shared by the three preset items. Any check change selects the item by tag, then empties,
     * disables and clears the custom edit and resets slot 3.
     */
    private ClickItem.OnCheck itemCheckListener = new ClickItem.OnCheck() {
        @Override
        public void onCheckChanged(View view, boolean isChecked) {
            selectByTag(view);
            customCodeEdit.setText("");
            customCodeEdit.setEnabled(false);
            customCodeEdit.clearError();
            loveCodes[3] = "";
        }
    };

    public LoveCodeForm(Context context, View loveCodeView) {
        this.context = context;

        bindViews(loveCodeView);
        setCheckedIndex(0);
        loveCodes[3] = "";
    }

    /**
     * Compares the view's tag text with each selectable view's tag. When several match, the last
     * one wins, because selectIndex clears the selection first.
     */
    private void selectByTag(View view) {
        String tag = view.getTag().toString();
        if(tag == null) return;

        if(tag.equals(firstCodeItem.getTag().toString())) selectIndex(0);
        if(tag.equals(secondCodeItem.getTag().toString())) selectIndex(1);
        if(tag.equals(thirdCodeItem.getTag().toString())) selectIndex(2);
        if(tag.equals(customCodeRadio.getTag().toString())) selectIndex(3);
    }

    private void clearSelection() {
        for(Object view : codeViews) {
            if(view instanceof ClickItem)
                ((ClickItem) view).setChecked(false);
            else if(view instanceof CheckBox)
                ((CheckBox) view).setChecked(false);
            else if(view instanceof RadioButton)
                ((RadioButton) view).setChecked(false);
        }
    }

    private void bindViews(View loveCodeView) {
        this.firstCodeItem = (ClickItem) loveCodeView.findViewById(ResId.love_code_item_1);
        this.secondCodeItem = (ClickItem) loveCodeView.findViewById(ResId.love_code_item_2);
        this.thirdCodeItem = (ClickItem) loveCodeView.findViewById(ResId.love_code_item_3);
        this.customCodeRadio = ((RadioButton) loveCodeView.findViewById(ResId.love_code_custom_radio));

        firstCodeItem.setOnCheck(itemCheckListener);
        secondCodeItem.setOnCheck(itemCheckListener);
        thirdCodeItem.setOnCheck(itemCheckListener);
        customCodeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectByTag(view);
                customCodeEdit.setEnabled(true);
            }
        });

        codeViews.add(firstCodeItem);
        codeViews.add(secondCodeItem);
        codeViews.add(thirdCodeItem);
        codeViews.add(customCodeRadio);

        this.customCodeEdit = (LoveCodeEditText) loveCodeView.findViewById(ResId.love_code_edit);
        customCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(customCodeRadio.isChecked()) {
                    // Slot 3 follows the edit only while the custom radio is checked. A valid
                    // entry stores the widget's code; anything else stores an empty string.
                    if(customCodeEdit.isValid(context))
                        loveCodes[3] = customCodeEdit.getLoveCode();
                    else
                        loveCodes[3] = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void selectIndex(int index) {
        // Unchecks all views first so only the target stays checked. An index past the end of the
        // list only clears.
        clearSelection();
        if(index < codeViews.size()) {
            View target = (View) codeViews.get(index);

            if(target instanceof ClickItem)
                ((ClickItem) target).setChecked(true);
            else if(target instanceof CheckBox)
                ((CheckBox) target).setChecked(true);
            else if(target instanceof RadioButton)
                ((RadioButton) target).setChecked(true);
        }

        // Any preset index also empties the custom edit.
        if(index != 3) {
            customCodeEdit.setText("");
            customCodeEdit.setEnabled(true);
        }
    }

    public String getSelectedLoveCode() {
        return loveCodes[getSelectedIndex()];
    }

    /**
     * Returns the index of the first checked view in codeViews order, or -1 when none is checked.
     */
    public int getSelectedIndex() {
        for(int i = 0; i < codeViews.size(); i++) {
            Object item = codeViews.get(i);
            if(item instanceof ClickItem) {
                if(((ClickItem) item).isChecked())
                    return i;

            } else if(item instanceof CheckBox) {
                if(((CheckBox) item).isChecked()) return i;

            } else if(item instanceof RadioButton) {
                if(((RadioButton) item).isChecked()) return i;
            }
        }
        return -1;
    }

    /**
     * A custom choice must pass the edit's isValid, and an error is reported otherwise. For
     * presets, the method returns false without a message when no preset is checked.
     */
    public boolean validate(OnInvoiceListening listening) {
        if(customCodeRadio.isChecked()) {
            if(customCodeEdit.isValid(context)) return true;
            else {
                listening.onError(context.getString(ResourceIds4.error_love_code_invalid));
                return false;
            }

        } else return firstCodeItem.isChecked() || secondCodeItem.isChecked() || thirdCodeItem.isChecked();
    }

    /**
     * Sets each view directly instead of going through selectIndex. The custom edit is enabled
     * only for index 3.
     */
    public void setCheckedIndex(int index) {
        firstCodeItem.setChecked(index == 0);
        secondCodeItem.setChecked(index == 1);
        thirdCodeItem.setChecked(index == 2);
        customCodeRadio.setChecked(index == 3);

        customCodeEdit.setEnabled(index == 3);
    }

    public void loadFromUser(CardUser user) {
        if(user == null) return;

        if(user.getLovecode() == null) return;

        String savedCode = user.getLovecode();

        // The three preset strings map to indexes 0 to 2. Any other saved code is treated as
        // custom: it is written into the edit and copied into slot 3 directly, whether or not it
        // passes isValid.
        switch (savedCode) {
            case "8585" :
                setCheckedIndex(0);
                break;
            case "5299" :
                setCheckedIndex(1);
                break;
            case "9527" :
                setCheckedIndex(2);
                break;
            default:
                setCheckedIndex(3);

                customCodeEdit.setText(savedCode);
                customCodeEdit.clearError();

                loveCodes[3] = customCodeEdit.getLoveCode();
                break;
        }
    }
}
