package app.res;

/**
 * String ids copied from R into static fields that are not final. They are not compile-time
 * constants, so they cannot be used as switch case labels or annotation values.
 */
public abstract class StringIds {

    /**
     * Twenty-six item ids, stringItemA through stringItemZ, one for each letter.
     */
    public static int stringItemA = R.string.string_item_a;
    public static int stringItemB = R.string.string_item_b;
    public static int stringItemC = R.string.string_item_c;
    public static int stringItemD = R.string.string_item_d;
    public static int stringItemE = R.string.string_item_e;
    public static int stringItemF = R.string.string_item_f;
    public static int stringItemG = R.string.string_item_g;
    public static int stringItemH = R.string.string_item_h;
    public static int stringItemI = R.string.string_item_i;
    public static int stringItemJ = R.string.string_item_j;
    public static int stringItemK = R.string.string_item_k;
    public static int stringItemL = R.string.string_item_l;
    public static int stringItemM = R.string.string_item_m;
    public static int stringItemN = R.string.string_item_n;
    public static int stringItemO = R.string.string_item_o;
    public static int stringItemP = R.string.string_item_p;
    public static int stringItemQ = R.string.string_item_q;
    public static int stringItemR = R.string.string_item_r;
    public static int stringItemS = R.string.string_item_s;
    public static int stringItemT = R.string.string_item_t;
    public static int stringItemU = R.string.string_item_u;
    public static int stringItemV = R.string.string_item_v;
    public static int stringItemW = R.string.string_item_w;
    public static int stringItemX = R.string.string_item_x;
    public static int stringItemY = R.string.string_item_y;
    public static int stringItemZ = R.string.string_item_z;


    /**
     * Twenty-five group ids, stringGroupA through stringGroupY; there is no Z entry in this group.
     */
    public static int stringGroupA = R.string.string_group_a;
    public static int stringGroupB = R.string.string_group_b;
    public static int stringGroupC = R.string.string_group_c;
    public static int stringGroupD = R.string.string_group_d;
    public static int stringGroupE = R.string.string_group_e;
    public static int stringGroupF = R.string.string_group_f;
    public static int stringGroupG = R.string.string_group_g;
    public static int stringGroupH = R.string.string_group_h;
    public static int stringGroupI = R.string.string_group_i;
    public static int stringGroupJ = R.string.string_group_j;
    public static int stringGroupK = R.string.string_group_k;
    public static int stringGroupL = R.string.string_group_l;
    public static int stringGroupM = R.string.string_group_m;
    public static int stringGroupN = R.string.string_group_n;
    public static int stringGroupO = R.string.string_group_o;
    public static int stringGroupP = R.string.string_group_p;
    public static int stringGroupQ = R.string.string_group_q;
    public static int stringGroupR = R.string.string_group_r;
    public static int stringGroupS = R.string.string_group_s;
    public static int stringGroupT = R.string.string_group_t;
    public static int stringGroupU = R.string.string_group_u;
    public static int stringGroupV = R.string.string_group_v;
    public static int stringGroupW = R.string.string_group_w;
    public static int stringGroupX = R.string.string_group_x;
    public static int stringGroupY = R.string.string_group_y;

}
