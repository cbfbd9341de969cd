package res;

// Resource ids, each the value of the R field of its name.
public final class ResId {
    public static final int btn_second = res.R.id.btn_second;
    public static final int iv_icon = res.R.id.iv_icon;
    public static final int iv_phone_icon = res.R.id.iv_phone_icon;
    public static final int ll_phone = res.R.id.ll_phone;
    public static final int tv_address = res.R.id.tv_address;
    public static final int tv_name = res.R.id.tv_name;
    public static final int tv_phone = res.R.id.tv_phone;
    public static final int tv_region = res.R.id.tv_region;
    public static final int vf_toggle = res.R.id.vf_toggle;
}
