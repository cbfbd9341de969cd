package action;

/** How a navigation that a car app asks for starts, sent as its ordinal: a normal route. */
public enum ActionMode {
    NORMAL
}
