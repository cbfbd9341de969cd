package app.res;

/**
 * Twenty-two dimension ids, dimenSlotA through dimenSlotV. They are copied from R into static
 * fields that are not final, so they are not compile-time constants and any code may reassign
 * them.
 */
public abstract class DimenIds {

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

}
