/*
 * Builds a grid-menu dialog for the navigation screen and sends each tapped entry to its activity,
 * logging analytics events on the way. createMenuDialog gets two entries, route list and routing
 * mode, from buildMenuItems and wraps them with buildMenuDialog. The caller must show the dialog
 * it returns. Each click starts the chosen activity and then dismisses the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortafen.model.GridViewItem;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.ui.navi.RouteListActivity;
import com.tortafen.ui.navi.RouteZoomAllActivity;
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode;

import java.util.ArrayList;

import app.grid.GridItemAdapter;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.res.RawIds;

public abstract class NaviMenuDialog {

    /**
     * Resolves the action text from its resource id and logs it under the given category with a
     * null label.
     */
    public static void showMessage(Context context, String category, int actionId) {

        String action = context.getString(actionId);
        String label = null; //不用設定label
        AnalyticsLogger.logEvent(context, category, action, label);
    }

    private static Dialog buildMenuDialog(final Activity context,
                                          ArrayList<GridViewItem> menuItems,
                                          String title) {

        // Uses the menu_dialog style and drops the window title, because the title is shown in the
        // layout's own text view.
        final Dialog dialog = new Dialog(context, RawIds.menu_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResLayout.dialog_grid_menu, null);

        TextView titleView = (TextView) view.findViewById(ResId.tv_title);
        titleView.setText(title);

        GridView gridView = (GridView) view.findViewById(ResId.grid_menu);
        gridView.setAdapter(new GridItemAdapter(context, menuItems));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row id is cast to int and used as a position, so this relies on
                // GridItemAdapter returning ids equal to positions.
                GridViewItem item = (GridViewItem) parent.getItemAtPosition((int) id);

                Intent intent;
                // Routing mode gets its own intent, built from the fixed arguments 3 and 4 plus
                // whether route guidance is in demo mode.
                if (item.getTargetClass().equals(UIPrefSettingDefaultRoutingMode.class)) {

                    showMessage(context, context.getString(ResourceIds4.event_category_navi_menu), ResourceIds4.event_action_routing_mode);

                    boolean isDemo = RouteGuideController.isDemoMode();
                    intent = UIPrefSettingDefaultRoutingMode.Companion
                            .createIntent(context, 3, 4, isDemo);
                    context.startActivity(intent);

                } else if (item.getTargetClass().equals(RouteZoomAllActivity.class)) {
                    intent = RouteZoomAllActivity.routeZoomIntent(context);
                    context.startActivity(intent);
                } else {
                    // Any other target is started by its class and logged with a generic menu-item
                    // event.
                    showMessage(context, context.getString(ResourceIds4.event_category_navi_menu), ResourceIds4.event_action_menu_item);

                    intent = new Intent(context, item.getTargetClass());
                    context.startActivity(intent);
                }

                // Dismissed after every branch, once the activity has been started.
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        return dialog;
    }

    private static ArrayList<GridViewItem> buildMenuItems(Activity context) {

        ArrayList<GridViewItem> menuItems = new ArrayList<>();
        GridViewItem routeList = new GridViewItem(context.getString(ResourceIds4.menu_route_list), ResourceIds4.menu_item_label, ResDrawable.ic_route_list, RouteListActivity.class);
        GridViewItem routingMode = new GridViewItem(context.getString(ResourceIds4.menu_routing_mode), ResourceIds4.menu_item_label, ResDrawable.ic_routing_mode, UIPrefSettingDefaultRoutingMode.class);

        // List order is grid order: route list first, routing mode second.
        menuItems.add(routeList);
        menuItems.add(routingMode);

        return menuItems;
    }

    public static Dialog createMenuDialog(Activity context) {

        ArrayList<GridViewItem> menuItems = buildMenuItems(context);
        return buildMenuDialog(context, menuItems, context.getString(ResourceIds4.navi_menu_title));
    }

}
