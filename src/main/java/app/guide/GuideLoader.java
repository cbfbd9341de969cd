/*
 * Builds a guide screen from a UTF-8 text asset. readLines loads every line, and loadGuide splits
 * each line on commas and hands it to addTitleRow or addContentRow. Each of those inflates its own
 * row layout, sets the title and content text, and appends the row to the given LinearLayout, so
 * rows appear in file order. A missing asset or read error surfaces as IOException to the caller.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.res.ResId;
import app.res.ResLayout;

public abstract class GuideLoader {

    static ArrayList<String> readLines(Context context, String assetFileName) throws IOException {
        ArrayList arrayList = new ArrayList();
        // Lines are stored without terminators; an empty asset gives an empty list, which
        // loadGuide treats as nothing to show.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetFileName), "UTF-8"));
        while (true) {
            String readLine = bufferedReader.readLine();
            if (!(readLine == null)) {
                arrayList.add(readLine);
            } else {
                bufferedReader.close();
                return arrayList;
            }
        }
    }

    // Each asset line is "type,title,content"; stops at the first malformed line.
    public static void loadGuide(Activity activity, LinearLayout linearLayout, String assetFileName) throws IOException {
        ArrayList readLines = readLines(activity, assetFileName);
        if (readLines.isEmpty()) {
            return;
        }
        int i = 0;
        while (i < readLines.size()) {
            // split drops trailing empty strings, so "title,Intro," gives two parts and ends
            // loading. A comma inside the content also changes the count and ends loading at that
            // line.
            String[] split = ((String) readLines.get(i)).split(",");
            if (!(split.length != 3)) {
                String rowType = split[0];
                String title = split[1];
                String content = split[2];
                // A line with three parts but any other type adds no row, yet loading continues
                // with the next line.
                if (rowType.equals("title")) {
                    addTitleRow(activity, linearLayout, title, content);
                } else if (rowType.equals("content")) {
                    addContentRow(activity, linearLayout, title, content);
                }
                i++;
            } else {
                return;
            }
        }
    }

    static void addContentRow(Activity activity, LinearLayout linearLayout, String title, String content) {
        // Inflating with a null root means the row's own layout_ attributes are not applied;
        // addView gives it the LinearLayout's default parameters.
        View inflate = LayoutInflater.from(activity).inflate(ResLayout.guideContentRow, null);
        TextView titleView = (TextView) inflate.findViewById(ResId.textTitle);
        TextView contentView = (TextView) inflate.findViewById(ResId.textContent);
        titleView.setText(title);
        contentView.setText(content);
        linearLayout.addView(inflate);
    }

    /**
     * Same steps as addContentRow but with the title-row layout.
     */
    static void addTitleRow(Activity activity, LinearLayout linearLayout, String title, String content) {
        View inflate = LayoutInflater.from(activity).inflate(ResLayout.guideTitleRow, null);
        TextView titleView = (TextView) inflate.findViewById(ResId.textTitle);
        TextView contentView = (TextView) inflate.findViewById(ResId.textContent);
        titleView.setText(title);
        contentView.setText(content);
        linearLayout.addView(inflate);
    }

}
