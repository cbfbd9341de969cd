/*
 * Enum of voice commands, each pairing a string value with an integer code. fromValue maps an
 * incoming string to its command by testing each constant's value for exact, case-sensitive
 * equality in declaration order, and yields NONE when nothing matches. Codes do not follow
 * declaration order: NEARBY carries 45 but is declared after LOCAL_SEARCH with 49.
 */
package app.voice.command;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum VoiceCommand {
    /**
     * NONE is what fromValue falls back to; its code -1 is the only one that is not positive.
     */
    NONE("None", -1),
    OPEN("Open", 1),
    CLOSE("Close", 2),
    SEARCH("Search", 3),
    HOME("Home", 4),
    OFFICE("Office", 5),
    PHONE_CALL("PhoneCall", 6),
    CHANGE_MAP_MODE("ChangeMapMode", 7),
    /**
     * Matching is exact, so only "ZoomIN" with a capital N selects this constant, while "ZoomIn"
     * yields NONE.
     */
    ZOOM_IN("ZoomIN", 8),
    ZOOM_OUT("ZoomOut", 9),
    CANCEL("Cancel", 10),
    BACK_TO_NAVI("BackToNavi", 11),
    BACK_TO_SYSTEM("BackToSystem", 12),
    VOLUME_UP("VolumeUp", 13),
    VOLUME_DOWN("VolumeDown", 14),
    REPLACE_DESTINATION("ReplaceDestination", 15),
    ADD_WAYPOINT("AddWaypoint", 16),
    EXTEND_DESTINATION("ExtendDestination", 17),
    REPLACE_WAYPOINT("ReplaceWaypoint", 18),
    PREVIOUS("Previous", 19),
    NEXT("Next", 20),
    SELECT("Select", 21),
    STOP_NAVI("StopNavi", 22),
    NAVI_TO("NaviTo", 23),
    REENTER("ReEnter", 24),
    SCAN_RIGHT_CHANNEL("ScanRightChannel", 25),
    SCAN_LEFT_CHANNEL("ScanLeftChannel", 26),
    FM("FM", 27),
    AM("AM", 28),
    NEXT_CHANNEL("NextChannel", 29),
    PREVIOUS_CHANNEL("PreviousChannel", 30),
    WEATHER("Weather", 31),
    TMC("Tmc", 32),
    MUTE("Mute", 33),
    UN_MUTE("UnMute", 34),
    OIL("Oil", 35),
    PREFIX_1("Prefix1", 36),
    PREFIX_2("Prefix2", 37),
    PREFIX_3("Prefix3", 38),
    PREFIX_4("Prefix4", 39),
    PREFIX_5("Prefix5", 40),
    PREFIX_6("Prefix6", 41),
    PARKING_LOT("ParkingLot", 42),
    JOKE("Joke", 43),
    NEARBY_DESTINATION("NearbyDestination", 44),
    ALONG_ROUTE("AlongRoute", 46),
    ROAD_CONDITION("RoadCondition", 47),
    DESTINATION_WEATHER("DestinationWeather", 48),
    LOCAL_SEARCH("LocalSearch", 49),
    NEARBY("Nearby", 45),
    INTERSECTION("Intersection", 100);

    /**
     * Shared instance behind the static fromValue, built through the marker constructor because
     * the no-argument one is private.
     */
    public static final Companion Companion = new Companion(null);
    private final String value;
    private final int code;

    VoiceCommand(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public final String getValue() {
        return value;
    }

    public static final VoiceCommand fromValue(String value) {
        return Companion.fromValue(value);
    }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Ignores the marker, which may be null as in the field above, and only runs the private
     * constructor.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    // Falls back to NONE when no command has the given value.
    public final VoiceCommand fromValue(String value) {
      // A null value is rejected before the scan starts.
      Intrinsics.checkNotNullParameter(value, "value");
      // values() returns a fresh array on each call, so every lookup copies the constants and
      // scans them one by one.
      VoiceCommand[] commands = VoiceCommand.values();
      int length = commands.length;
      int index = 0;

      VoiceCommand command;
      while(true) {
        if (index >= length) {
          command = null;
          break;
        }

        VoiceCommand it = commands[index];
        if (Intrinsics.areEqual(it.getValue(), value)) {
          command = it;
          break;
        }
        ++index;
      }

      VoiceCommand result = command;
      // A null command means the loop ran past the last constant without a match.
      if (command == null) {
        result = VoiceCommand.NONE;
      }

      return result;
    }
  }
}
