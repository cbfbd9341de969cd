/*
 * Holds a contact's name and number as an immutable value, compared and hashed by both fields so
 * that equal entries collapse in hash-based collections.
 */
package app.navi.repository;

/**
 * Immutable contact entry (name + number).
 */
public final class ContactInfo {
    private final String name;
    private final String number;
    public ContactInfo(String name, String number) {
        this.name = name; this.number = number;
    }
    public final String nameValue() { return name; }
    public final String numberValue() { return number; }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactInfo)) return false;
        ContactInfo that = (ContactInfo) o;
        // Both fields are dereferenced here and in hashCode, so a null name or number throws
        // NullPointerException.
        return name.equals(that.name) && number.equals(that.number);
    }
    @Override public int hashCode() { return 31 * name.hashCode() + number.hashCode(); }
    @Override public String toString() {
        return "ContactInfo(name=" + name + ", number=" + number + ")";
    }
}
