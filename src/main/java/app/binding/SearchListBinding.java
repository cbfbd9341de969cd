/*
 * Plain view binding for a search list: bind finds a KEditText and a ListView under a LinearLayout
 * root and wraps all three.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import app.res.ResId;

import com.tortafen.widget.KEditText;

public final class SearchListBinding implements ViewBinding {
  private final LinearLayout rootLayout;
  
  public final KEditText searchInput;
  
  public final ListView resultList;
  
  private SearchListBinding(LinearLayout rootLayout, KEditText searchInput, ListView resultList) {
    this.rootLayout = rootLayout;
    this.searchInput = searchInput;
    this.resultList = resultList;
  }
  
  public static SearchListBinding bind(View view) {
    // id tracks the ID being looked up, so the exception names the first view not found. If the
    // input is missing, the list is never searched.
    int id = ResId.searchInput;
    KEditText kEditText = ViewBindings.findChildViewById(view, id);
    if (kEditText != null) {
      id = ResId.resultList;
      ListView listView = ViewBindings.findChildViewById(view, id);
      // The root is cast only after both children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      if (listView != null)
        return new SearchListBinding((LinearLayout)view, kEditText, listView); 
    } 
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
