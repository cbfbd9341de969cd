/*
 * Plain view binding for the list panel overlay: bind looks up a list, two linear layouts and a
 * title text under the given root and wraps them. It throws if any of them is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import app.res.ResId;

public final class ListPanelOverlayBinding implements ViewBinding {
  private final View rootView;
  
  public final ListView routeList;
  
  public final LinearLayout topLayout;
  
  public final LinearLayout bottomLayout;
  
  public final TextView titleText;
  
  private ListPanelOverlayBinding(View rootView, ListView routeList, LinearLayout topLayout, LinearLayout bottomLayout, TextView titleText) {
    this.rootView = rootView;
    this.routeList = routeList;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
  }
  
  public static ListPanelOverlayBinding bind(View view) {
    // id always holds the ID currently being looked up, so when a lookup returns null the
    // exception below names that view. For example, if the list is found but the top layout is
    // not, the message names panelTopLayout and the later lookups never run.
    int id = ResId.panelList;
    ListView listView = ViewBindings.findChildViewById(view, id);
    if (listView != null) {
      LinearLayout bottomLayout;
      id = ResId.panelTopLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(view, id);
      if (topLayout != null) {
        id = ResId.panelBottomLayout;
        bottomLayout = ViewBindings.findChildViewById(view, id);
        if (bottomLayout != null) {
          id = ResId.panelTitleText;
          TextView textView = ViewBindings.findChildViewById(view, id);
          if (textView != null)
            return new ListPanelOverlayBinding(view, listView, topLayout, bottomLayout, textView); 
        } 
      } 
    } 
    // Reached only when some lookup failed, because finding all four views returns early.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
