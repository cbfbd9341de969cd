package app.res;

// Resource ids, each the value of the R field of its name.
public final class AnimIds {
    public static final int statusInfoAnimation = app.res.R.anim.status_info_animation;
}
