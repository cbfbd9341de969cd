/*
 * Exposes a WebView and a ProgressBar from a bound layout as final fields, which a subclass
 * constructor assigns once after the base class has recorded the root.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressWebBinding extends ViewDataBinding {
  public final WebView webView;

  public final ProgressBar progressBar;

  protected ProgressWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
