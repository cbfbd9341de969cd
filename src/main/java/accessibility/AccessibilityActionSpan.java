/*
 * Clickable span: on click it puts actionId into a new Bundle under
 * ACCESSIBILITY_CLICKABLE_SPAN_ID and passes it to the stored AccessibilityNodeInfoCompat's
 * performAction, with virtualViewId as the first argument.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Span that performs an accessibility action on a node when clicked.
 */
public final class AccessibilityActionSpan extends ClickableSpan {

  private final int actionId;
  private final AccessibilityNodeInfoCompat delegate;
  private final int virtualViewId;

  public AccessibilityActionSpan(
      int actionId, AccessibilityNodeInfoCompat delegate, int virtualViewId) {
    this.actionId = actionId;
    this.delegate = delegate;
    this.virtualViewId = virtualViewId;
  }

  @Override
  public void onClick(View view) {

    // The clicked View is not used, and each click builds a fresh Bundle.
    Bundle args = new Bundle();
    args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", actionId);
    delegate.performAction(virtualViewId, args);
  }
}
