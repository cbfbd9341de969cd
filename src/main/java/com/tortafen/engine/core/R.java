package com.tortafen.engine.core;

public final class R {
    private R() {}

    public final static class string {
        public static int app_name = 2131951716;

        private string() {}
    }
}
