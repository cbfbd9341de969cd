/*
 * Copies dimension resource ids from R into static int fields so other code can name them through
 * this class; each field is an R.dimen id, read with getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset.
 */
package app.res;

public abstract class DimenIds {

    /**
     * dimenSlotA through dimenSlotV are not final, so any code can store a different id in them,
     * and later readers get that id.
     */
    public static int dimenSlotA = R.dimen.dimen_slot_a;
    public static int dimenSlotB = R.dimen.dimen_slot_b;
    public static int dimenSlotC = R.dimen.dimen_slot_c;
    public static int dimenSlotD = R.dimen.dimen_slot_d;
    public static int dimenSlotE = R.dimen.dimen_slot_e;
    public static int dimenSlotF = R.dimen.dimen_slot_f;
    public static int dimenSlotG = R.dimen.dimen_slot_g;
    public static int dimenSlotH = R.dimen.dimen_slot_h;
    public static int dimenSlotI = R.dimen.dimen_slot_i;
    public static int dimenSlotJ = R.dimen.dimen_slot_j;
    public static int dimenSlotK = R.dimen.dimen_slot_k;
    public static int dimenSlotL = R.dimen.dimen_slot_l;
    public static int dimenSlotM = R.dimen.dimen_slot_m;
    public static int dimenSlotN = R.dimen.dimen_slot_n;
    public static int dimenSlotO = R.dimen.dimen_slot_o;
    public static int dimenSlotP = R.dimen.dimen_slot_p;
    public static int dimenSlotQ = R.dimen.dimen_slot_q;
    public static int dimenSlotR = R.dimen.dimen_slot_r;
    public static int dimenSlotS = R.dimen.dimen_slot_s;
    public static int dimenSlotT = R.dimen.dimen_slot_t;
    public static int dimenSlotU = R.dimen.dimen_slot_u;
    public static int dimenSlotV = R.dimen.dimen_slot_v;

    /**
     * This final block names app.res.R explicitly, the same class the unqualified R above resolves
     * to inside package app.res; these fields cannot be reassigned.
     */
    public static final int Slot_E = app.res.R.dimen.Slot_E;
    public static final int compactTextSize = app.res.R.dimen.compactTextSize;
    public static final int fieldPaddingHorizontal = app.res.R.dimen.fieldPaddingHorizontal;
    public static final int fieldPaddingVertical = app.res.R.dimen.fieldPaddingVertical;
    public static final int fieldTextSize = app.res.R.dimen.fieldTextSize;
    public static final int gridTextSize = app.res.R.dimen.gridTextSize;
    public static final int largeGridTextSize = app.res.R.dimen.largeGridTextSize;
    public static final int largeWordTextSize = app.res.R.dimen.largeWordTextSize;
    public static final int poiInfoTextSize = app.res.R.dimen.poiInfoTextSize;
    /**
     * poi_text_size_large keeps its snake_case name because R fields carry resource names
     * unchanged.
     */
    public static final int poi_text_size_large = app.res.R.dimen.poi_text_size_large;
    public static final int routeButtonPadding = app.res.R.dimen.routeButtonPadding;
    public static final int slot6 = app.res.R.dimen.slot6;
    public static final int slot7 = app.res.R.dimen.slot7;
    public static final int tmcHeight = app.res.R.dimen.tmcHeight;
    public static final int tmcPadding = app.res.R.dimen.tmcPadding;
    public static final int tmcWidth = app.res.R.dimen.tmcWidth;
    public static final int tripInfoTextSize = app.res.R.dimen.tripInfoTextSize;
    public static final int wordTextSize = app.res.R.dimen.wordTextSize;
}
