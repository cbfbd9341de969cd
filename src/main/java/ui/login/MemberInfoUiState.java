/*
 * Immutable UI state holding one flag that says whether member info has loaded, with equality
 * based on that flag.
 */
package ui.login;

public final class MemberInfoUiState {
    private final boolean isMemberInfoLoaded;

    public MemberInfoUiState(boolean isMemberInfoLoaded) {
        this.isMemberInfoLoaded = isMemberInfoLoaded;
    }

    public final boolean isMemberInfoLoaded() {
        return this.isMemberInfoLoaded;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemberInfoUiState)) {
            return false;
        }
        // Two states are equal exactly when their flags match.
        return this.isMemberInfoLoaded == ((MemberInfoUiState) obj).isMemberInfoLoaded;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Returns 1 for true and 0 for false, so equal states hash alike.
        boolean loaded = this.isMemberInfoLoaded;
        if (loaded) {
            return 1;
        }
        return loaded ? 1 : 0;
    }

    @Override // java.lang.Object
    public String toString() {
        return "MemberInfoUiState(isMemberInfoLoaded=" + this.isMemberInfoLoaded + ")";
    }
}
