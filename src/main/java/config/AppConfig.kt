package config

/** Process-wide settings chosen at startup. */
object AppConfig {
    /** Set for OEM units of a legacy model. */
    @JvmStatic
    var legacyMode: Boolean = false
}
