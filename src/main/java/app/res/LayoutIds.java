/*
 * Copies layout and array resource ids from R into static int fields for use through this class.
 */
package app.res;

public abstract class LayoutIds {

    public static int layoutItem1 = R.layout.layout_item1;
    public static int layoutItem2 = R.layout.layout_item2;
    public static int layoutItem3 = R.layout.layout_item3;
    public static int layoutItem4 = R.layout.layout_item4;
    /**
     * layoutItem5 holds an array id, not a layout: it is read with array lookups such as
     * getStringArray or obtainTypedArray, and inflating it would find no layout.
     */
    public static int layoutItem5 = R.array.layout_item5;
    public static int layoutItem6 = R.layout.layout_item6;
    public static int layoutItem7 = R.layout.layout_item7;
    public static int layoutItem8 = R.layout.layout_item8;
    public static int layoutItem9 = R.layout.layout_item9;
    public static int layoutItem10 = R.layout.layout_item10;
    public static int layoutItem11 = R.layout.layout_item11;
    public static int layoutItem12 = R.layout.layout_item12;
    /**
     * layoutItem13 through layoutItem16 are array ids too.
     */
    public static int layoutItem13 = R.array.layoutItem13;
    public static int layoutItem14 = R.array.layoutItem14;
    public static int layoutItem15 = R.array.layoutItem15;
    public static int layoutItem16 = R.array.layoutItem16;

    public static final int activity_customer_service = app.res.R.layout.activity_customer_service;
    public static final int fragment_plan_list = app.res.R.layout.fragment_plan_list;
    public static final int item_plan = app.res.R.layout.item_plan;
    public static final int listTitleItem = app.res.R.layout.list_title_item;
    /**
     * route_mode and routingType are array ids inside the final block.
     */
    public static final int route_mode = app.res.R.array.route_mode;
    public static final int routingType = app.res.R.array.routingType;
    public static final int ui_info_poi_search = app.res.R.layout.ui_info_poi_search;
}
