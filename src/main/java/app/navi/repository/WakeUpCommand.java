/*
 * Maps a recognized wake-up phrase to a command by exact label text, with NONE as the fallback.
 * The handler's bindCallback switches on the resulting constant to choose a camera view or voice
 * search.
 */
package app.navi.repository;

public enum WakeUpCommand {
    HI_XIAOJIN("嗨小金"),
    OPEN_360("打開環景"),
    CLOSE_360("關閉環景"),
    OPEN_360_LEFT("打開左視"),
    OPEN_360_RIGHT("打開右視"),
    OPEN_360_FRONT("打開前視"),
    OPEN_360_BACK("打開後視"),
    OK_GOOGLE_1("OK Google"),
    OK_GOOGLE_2("歐給股狗"),
    OK_GOOGLE_3("OK_GOOGLE"),
    NONE("");
    public static final Companion Companion = new Companion();

    public static WakeUpCommand fromText(String cmd) {
        return Companion.fromCommand(cmd);
    }
    private final String label;

    public static final class Companion {

        private Companion() {
        }

        /**
         * Scans values() in declaration order with case-sensitive equals, and the first match
         * wins. "OK Google" gives OK_GOOGLE_1, while "ok google", any unmatched text or null gives
         * NONE.
         */
        public final WakeUpCommand fromCommand(String cmd) {
            Object match;
            WakeUpCommand[] values = WakeUpCommand.values();
            int length = values.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    match = null;
                    break;
                }
                match = values[index];
                if (((WakeUpCommand) match).getLabel().equals(cmd)) {
                    break;
                }
                index++;
            }
            WakeUpCommand wakeUpCommand = (WakeUpCommand) match;
            return wakeUpCommand == null ? WakeUpCommand.NONE : wakeUpCommand;
        }
    }

    private WakeUpCommand(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
