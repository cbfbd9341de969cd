// Stand-in for Glide's generated R class (com.bumptech.glide.R), which the jar served for
// glide 4.16.0 lacks: the one id Glide's ViewTarget keeps its request under, an id of the app.
package com.bumptech.glide;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int glide_custom_view_target_tag = res.R.id.glide_custom_view_target_tag;
    }
}
