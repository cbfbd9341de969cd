/*
 * Static helpers that pass maximum horizontal and vertical scroll offsets, and a source view with
 * a virtual descendant id, to the given AccessibilityRecord with no checks or conversion.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * Accessibility record extensions.
 */
public abstract class AccessibilityRecords {
  public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int maxScrollX) {
    accessibilityRecord.setMaxScrollX(maxScrollX);
  }

  public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int maxScrollY) {
    accessibilityRecord.setMaxScrollY(maxScrollY);
  }

  public static void setSource(AccessibilityRecord accessibilityRecord, View view, int virtualDescendantId) {
    accessibilityRecord.setSource(view, virtualDescendantId);
  }
}
