/*
 * Sign board with a primary and a secondary row, each with a turn icon and up to two lines of
 * text. setItems sends a single guide info to one row and fills the other with a hidden
 * placeholder; longer lists are bound row by row. Each row's text, colour, icon and an inline icon
 * tag come from SignBoardHelper. Inactive items are drawn faded. Inline icon drawables are shared
 * through a static cache keyed by resource id and alpha.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO;

import java.util.Map;
import java.util.WeakHashMap;

import app.res.ResId;
import app.res.ResLayout;

import app.navi.ui2.SignBoardHelper;

public class SignBoardView
extends LinearLayout {


    public SignBoardView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }


    TextView primaryText;
    ImageView primaryIcon;

    TextView secondaryText;
    ImageView secondaryIcon;

    private void bindViews()
    {
        primaryText = findViewById(ResId.sign_primary_text);
        primaryIcon = findViewById(ResId.sign_primary_icon);
        secondaryText = findViewById(ResId.sign_secondary_text);
        secondaryIcon = findViewById(ResId.sign_secondary_icon);
    }

    // Replaces the icon tag found in the text with its image
    private SpannableString buildSpannableText(String text, boolean active, int textHeight)
    {
        SpannableString spannableString = new SpannableString(text);


        // The entry maps an icon tag to a drawable resource id. It is null when no tag is found,
        // and the text is then shown plain.
        Map.Entry restoreInfo = SignBoardHelper.Companion.findMatchingEntry(text);

        if(restoreInfo != null) {

            String iconTag = (String) restoreInfo.getKey();
            
            addIconSpans(spannableString, text, iconTag, (Integer) restoreInfo.getValue(), active, textHeight);
        }
        
        return spannableString;
    }

    private void init() {
        inflate(getContext(), getResLayout(), this);
        bindViews();
    }

    /**
     * Turn types 1, 2, 8 and 9 count as main turns; every other type returns false.
     */
    public static boolean isMainTurn(SIGNPOST_GUIDEINFO guideinfo)
    {
        switch (guideinfo.turn_type) {
            case 1: return true;
            case 2: return true;
            case 8: return true;
            case 9: return true;
        }

        return false;
    }


    private int getResLayout(){
        return ResLayout.sign_board;
    }

    private void bindItem(SIGNPOST_GUIDEINFO guideinfo, TextView textView, ImageView imgaeView)
    {
        boolean active = guideinfo.is_active;
        SignBoardHelper helper = new SignBoardHelper(guideinfo);
        String text = helper.getSignText();

        // Active items are fully opaque and inactive ones use 0.6.
        float alpha = getItemAlpha(active);

        boolean noTurn = helper.isNoTurn();
        int turnIconRes = helper.getSignColorRes();

        imgaeView.setImageResource(helper.getTurnResId());
        imgaeView.setAlpha(alpha);
        // GONE removes the icon's space when the helper reports no turn.
        imgaeView.setVisibility(noTurn ? GONE : VISIBLE);

        textView.setTextColor(getContext().getResources().getColor(turnIconRes));
        textView.setVisibility(VISIBLE);
        // The line height sizes the inline icons so they match the text.
        textView.setText(buildSpannableText(text, active, textView.getLineHeight()));
        textView.setLines(2);
    }

    // Puts an image span over every occurrence of the tag
    private void addIconSpans(SpannableString ss, String text, String iconTag, int resId, boolean b, int textHeight) {

        int startIndex = 0;
        int endIndex = 0;

        try {
            // Each pass searches from the end of the previous match. For example, text "A#B#" with
            // tag "#" spans 1 to 2 and then 3 to 4, and stops when the next search returns -1.
            do {
                startIndex = text.indexOf(iconTag, endIndex);
                endIndex = startIndex + iconTag.length();

                // 255 when active, 100 when inactive. This alpha is also part of the cache key, so
                // the two states use separate drawables.
                int alpha = getIconAlpha(b);
                BitmapDrawable drawable = BitmapDrawableCache.getDrawable(getContext(), resId, alpha, textHeight);
                ss.setSpan(new ImageSpan(drawable), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            while (text.indexOf(iconTag, endIndex) > 0);
        } catch (Exception e)
        {
            e.printStackTrace();

        }
    }


    private void showMultipleItems(java.util.List list)
    {
        // Item 0 goes to the primary row and every later item to the secondary row, so with three
        // items the last one overwrites the second. An empty list binds nothing.
        for (int i = 0; i < list.size(); i++)
        {
            boolean isFirst = i==0;


            SIGNPOST_GUIDEINFO guideinfo = (SIGNPOST_GUIDEINFO)list.get(i);

            TextView tv = isFirst ? primaryText : secondaryText;
            ImageView iv = isFirst ? primaryIcon : secondaryIcon;

            bindItem(guideinfo, tv, iv);
        }
    }

    private void showSingleItem(SIGNPOST_GUIDEINFO guideinofo)
    {
        // A main turn takes the primary row; any other turn takes the secondary row. The other row
        // gets placeholder content and is hidden.
        if (isMainTurn(guideinofo))
        {
            bindItem(guideinofo, primaryText, primaryIcon);
            bindSecondaryItem(guideinofo, secondaryText, secondaryIcon);

        }
        else
        {
            bindItem(guideinofo, secondaryText, secondaryIcon);
            bindSecondaryItem(guideinofo, primaryText, primaryIcon);

        }
    }


    float getItemAlpha(boolean active)
    {
       return active ? 1.f : 0.6f;
    }

    int getIconAlpha(boolean active)
    {
        return active ? 255 : 100;
    }

    void bindSecondaryItem(SIGNPOST_GUIDEINFO guideinofo, TextView primary, ImageView icon)
    {
        SignBoardHelper helper = new SignBoardHelper(guideinofo);
        String signText = helper.getSignText();

        // Text of 4 characters or fewer is kept; longer text is blanked. Either way the views
        // become INVISIBLE, so they keep their layout space without showing.
        if(signText.length() <= 4) {
            primary.setText(signText);
        } else {
            primary.setText("");
        }

        final int INVISIBLE = View.INVISIBLE;

        primary.setVisibility(INVISIBLE);
        icon.setVisibility(INVISIBLE);

    }


    public void setItems(java.util.List guideInfos)
    {

        // Exactly one item takes the single-item path. Zero items, or more than one, go through
        // showMultipleItems.
        if(guideInfos.size() == 1)
            showSingleItem((SIGNPOST_GUIDEINFO)guideInfos.get(0));
        else
            showMultipleItems(guideInfos);
    }

    /**
     * Static cache of inline icon drawables keyed by the string "resId,alpha". The size is not in
     * the key, so the first size requested for a pair is reused for later requests of any size.
     */
    private abstract static class BitmapDrawableCache{

        /**
         * WeakHashMap drops an entry once its key string is no longer strongly reachable, after
         * which loadDrawable decodes the resource again.
         */
        static WeakHashMap cache = new WeakHashMap();

        static BitmapDrawable getDrawable(Context context, int resId, int alpha, int size)
        {
            return loadDrawable(context, resId, alpha, size);
        }

        private static BitmapDrawable loadDrawable(Context context, int resId, int alpha, int size)
        {
            String key = buildKey(resId, alpha);

            BitmapDrawable drawable = (BitmapDrawable)cache.get(key);
            Bitmap bitmap = null;

            // Decoding happens only on a cache miss.
            if (drawable == null)
            {
                try
                {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

                    drawable = new BitmapDrawable(bitmap);
                    drawable.setAlpha(alpha);
                    drawable.setBounds(0, 0, size, size);

                    cache.put(key, drawable);

                } catch (OutOfMemoryError oom)
                {
                    oom.printStackTrace();
                    System.gc();
                }
            }
            
            return drawable;
        }

        private static String buildKey(int resId, int alpha) {
            StringBuilder sb = new StringBuilder();
            sb.append(resId).append(",").append(alpha);

            return sb.toString();
        }
    }
}
