/*
 * Enumerates TTS hint statuses, each carrying a fixed int code set through the constructor.
 */
package app.selrofen;

/**
 * TTS hint status codes for voice navigation guidance
 */
public enum TtsHintStatus {
    
    TTS_HINT_STATUS_RECO_NO_RESULT          (0),
    TTS_HINT_STATUS_TIME_OUT                (1),
    TTS_HINT_STATUS_TIME_OUT_LEAVE          (2),
    TTS_HINT_STATUS_ADDRESS_INVAILD         (3),
    TTS_HINT_STATUS_ROUTING_FAILED          (4),
    TTS_HINT_STATUS_TARGET_EXIST            (5),
    TTS_HINT_STATUS_NO_MORE_ITEM            (6),
    TTS_HINT_STATUS_SHOW_ME_HELP            (7),
    TTS_HINT_STATUS_HOME_NOT_SET            (8),
    TTS_HINT_STATUS_ADDR_NOT_COMPLEX        (9),
    TTS_HINT_STATUS_HAPPY_NEW_YEAR          (10),
    TTS_HINT_STATUS_OFFICE_NOT_SET          (11),
    /**
     * Codes jump from 11 to 20 here, so from this constant on the code differs from ordinal():
     * TTS_HINT_STATUS_CLOSE_ME has ordinal 12 but code 20.
     */
    TTS_HINT_STATUS_CLOSE_ME                 (20),
    TTS_HINT_ROUTING_FAIL_SHOW_ERROR_CODE   (21),
    TTS_HINT_STATUS_CONNECT_TIME_OUT        (22),
    /**
     * NONE carries -1, below every other code.
     */
    NONE                         ((int)-1);

    private final int code;

    TtsHintStatus(int code) {
        this.code = code;
    }
}
