/*
 * Concrete binding for the edit form layout. mapBindings fills an array of 11 views from the root
 * and the id table, the constructor casts each slot into a base class field, and the binding
 * registers itself on the root. With no bound variables, invalidateAll and executeBindings only
 * set and clear a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class EditFormBindingImpl extends EditFormBinding {

  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers do not follow field order. Slot 0 is the root, so the ten ids use slots 1 to
    // 10.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResId.label_text_1, 1);
    sViewsWithIds.put(ResId.label_text_5, 2);
    sViewsWithIds.put(ResId.form_layout, 3);
    sViewsWithIds.put(ResId.label_text_2, 4);
    sViewsWithIds.put(ResId.label_text_4, 5);
    sViewsWithIds.put(ResId.row_layout, 6);
    sViewsWithIds.put(ResId.label_text_3, 7);
    sViewsWithIds.put(ResId.input_text, 8);
    sViewsWithIds.put(ResId.positive_button, 9);
    sViewsWithIds.put(ResId.negative_button, 10);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags;

  public EditFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private EditFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast reads the slot its id was given above. positive_button is slot 9 and
    // negative_button is slot 10, while label_text_5 is slot 2 and is passed last as labelView5. A
    // mismatched slot binds the wrong view, or throws ClassCastException when the types differ.
    super(bindingComponent, root, 0, (Button) bindings[9], (Button) bindings[10],
        (LinearLayout) bindings[3], (EditText) bindings[8], (TextView) bindings[1],
        (TextView) bindings[4], (LinearLayout) bindings[6], (TextView) bindings[7],
        (TextView) bindings[5], (TextView) bindings[2]);
    this.dirtyFlags = -1;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag((Object) null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets a nonzero flag so hasPendingBindings returns true, then requestRebind schedules the
      // executeBindings pass that resets it to 0.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
