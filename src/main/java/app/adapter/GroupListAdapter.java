/*
 * Base for expandable lists that share one group-row look. Subclasses supply groups and children,
 * and call setGroupHighlight while binding a group to switch its arrow drawable and row background
 * between expanded and collapsed states.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResDrawable;
import app.res.ResId;
import app.res.StringIds;

public abstract class GroupListAdapter extends BaseExpandableListAdapter {
    protected Context context;

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    protected void setGroupHighlight(boolean isExpanded, View convertView, TextView tv) {

        // The label's direct parent must be a LinearLayout and the arrow must be inside
        // convertView, or the cast or the lookup fails.
        LinearLayout group = (LinearLayout) tv.getParent();
        ImageView arrow = ((ImageView) convertView.findViewById(ResId.groupArrow));

        if (isExpanded) {
            arrow.setBackgroundResource(ResDrawable.groupArrowExpanded);
            group.setBackgroundColor(context.getResources().getColor(StringIds.stringItemJ));
        } else {
            arrow.setBackgroundResource(ResDrawable.groupArrowCollapsed);
            group.setBackgroundColor(context.getResources().getColor(StringIds.stringItemI));
        }
    }
}
