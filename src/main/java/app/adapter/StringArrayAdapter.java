/*
 * Shows an array of strings as centered, single-line, auto-sizing text cells. getView reuses a
 * given cell or builds one in createTextView, whose text color depends on the dark flag set at
 * construction; only the text changes per position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.StringIds;

import com.tortafen.widget.AutoSizeTextView;

public class StringArrayAdapter extends BaseAdapter {
    String[] items;

    Context context;
    boolean dark;

    public StringArrayAdapter(Context context, String[] items, boolean dark) {
        this.context = context;
        this.items = items;
        this.dark = dark;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        String s = (String) getItem(position);

        TextView r = null;
        if (convertView == null) {
            r = (AutoSizeTextView) createTextView();
        } else {
            // A reused cell must be an AutoSizeTextView, as createTextView makes, or the cast
            // fails.
            r = (AutoSizeTextView) convertView;
        }

        r.setText(s);
        return r;
    }

    TextView createTextView() {
        AutoSizeTextView r = new AutoSizeTextView(context, false);

        // getDimension returns pixels, and dividing by density before setting the size in dip
        // converts back. The final size therefore equals the dimension: 24 px at density 2 becomes
        // 12 dip, shown as 24 px.
        r.setTextSize(TypedValue.COMPLEX_UNIT_DIP, context.getResources().getDimension(DimenIds.dimenSlotG) / context.getResources().getDisplayMetrics().density);
        r.setBackgroundResource(ResDrawable.stringItemBackground);
        r.setSingleLine();
        // Long strings are cut at the end with an ellipsis instead of wrapping.
        r.setEllipsize(TextUtils.TruncateAt.END);
        r.setGravity(Gravity.CENTER);

        if (dark) {
            r.setTextColor(context.getResources().getColor(StringIds.stringItemH));
        } else {
            r.setTextColor(context.getResources().getColor(StringIds.stringGroupB));
        }

        return r;
    }
}
