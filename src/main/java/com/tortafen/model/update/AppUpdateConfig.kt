/*
 * Maps each app identifier to a version name, and finds a config by checking which version name
 * occurs inside a given string. The lookup walks the entries in declaration order and returns the
 * first match, so the order of entries decides which config wins when more than one version name
 * appears in the value.
 */
package com.tortafen.model.update

enum class AppUpdateConfig(val app: String, val versionName: String) {
    JHY_A6("NavikingA6", "2.660.3"),
    LUXGEN_A6("NavikingA6_Luxgen", "2.800.3"),
    A6_HUX_1280x800("HUD_1280x800", "2.661.4"),
    A6_HUX_1920x720("HUD_1920x720", "2.662.4"),
    SPEED_LIMITED_TECH("NavikingA5i3D+810", "2.810.3"),
    SYECE("NavikingA5i3D+770", "2.770.3"),
    AIKESZ("NavikingA5i3D+760", "2.760.3"),
    FREEWAY("NavikingA5i3D+431", "2.431.3"),
    ACECAR("NavikingA5i3D+561", "2.561.3"),
    CLIENTRON("NavikingA5i3D+870", "2.870.3"),
    ECAN("NavikingA5i3D+450", "2.450.3"),
    FLY_SOUND("NavikingA5i3D+860", "2.860.3"),
    CHANGLUN("NavikingA5i3D+710", "2.710.3"),
    JITE("NavikingA5i3D+420", "2.420.3"),
    CARDIO_NORMAL("NavikingA5i3D+492", "2.492.3"),
    CARDIO_CUSTOMER("NavikingA5i3D+495", "2.495.3"),
    JHY_A5I_3D_PLUS("NavikingA5i3D+581", "2.581.3"),
    JHY_TS_A5I_3D_PLUS("NavikingA5i3D+551", "2.551.3"),
    MEI_MAI("NavikingA5i3D+790", "2.790.3"),
    CAR_SMART("NavikingA5i3D+820", "2.820.3"),
    ALPINE("NavikingA5i3D+461", "2.461.3"),
    PB("NavikingA5i3D+321", "2.321.3"),
    SIISUN("NavikingA5i3D+531", "2.531.3"),
    ASUKA("NavikingA5i3D+700", "2.700.3"),
    ROCKER("NavikingA5i3D+900", "2.900.3"),
    SMARTKING("NavikingA5i3D+471", "2.471.3"),
    JF("NavikingA5i3D+571", "2.571.3"),
    RHYTHM("NavikingA5i3D+920", "2.920.3"),
    NONE("","");

    companion object {

        // Returns the first config whose version name is contained in the given value, else NONE
        fun getValueByPackageName(value: String): AppUpdateConfig {
            enumValues<AppUpdateConfig>().forEach {
                // This is a substring match, so a value such as "v2.660.3-release" resolves to
                // JHY_A6, and a version name inside a longer number also matches.
                if (value.contains(it.versionName)) return it
            }

            return NONE
        }
    }
}
