/*
 * Three mutually exclusive states; declaration order fixes each constant's ordinal.
 */
package app.settings.voice;

public enum PickUpStatus {
    NO_MEMBER,
    NOT_YET_PICK_UP,
    HAS_ACTIVE
}
