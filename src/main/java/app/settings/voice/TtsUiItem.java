/*
 * Holds the immutable data for one TTS list entry: a model id string, a display name, an optional
 * subtitle, three flags and an avatar resource id. Equality, hashing and the text form handle
 * ttsModelId through TtsModelId's static helpers and every other field by plain value. Two items
 * with equal fields therefore compare equal and hash alike. Outside code builds items through the
 * public constructor, whose DefaultConstructorMarker argument is ignored.
 */
package app.settings.voice;

import com.tortafen.model.tts.TtsModelId;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TtsUiItem {

    private final int avatarImageResId;
    private final String displayName;
    /**
     * Has no getter; only equals, hashCode and toString read it.
     */
    private final boolean privilege;
    private final boolean shouldShowHintLabel;
    /**
     * May be null. equals compares it with Intrinsics.areEqual, and hashCode adds 0 for it.
     */
    private final String subTitle;
    private final String ttsModelId;
    private final boolean useSubtitle;

    private TtsUiItem(String ttsModelId, String displayName, String subTitle, boolean privilege, boolean useSubtitle, boolean shouldShowHintLabel, int avatarImageResId) {
        this.ttsModelId = ttsModelId;
        this.displayName = displayName;
        this.subTitle = subTitle;
        this.privilege = privilege;
        this.useSubtitle = useSubtitle;
        this.shouldShowHintLabel = shouldShowHintLabel;
        this.avatarImageResId = avatarImageResId;
    }

    /**
     * Forwards to the private constructor; the marker is never read, so null is accepted.
     */
    public TtsUiItem(String ttsModelId, String displayName, String subTitle, boolean privilege, boolean useSubtitle, boolean shouldShowHintLabel, int avatarImageResId, DefaultConstructorMarker defaultConstructorMarker) {
        this(ttsModelId, displayName, subTitle, privilege, useSubtitle, shouldShowHintLabel, avatarImageResId);
    }

    public final int getAvatarImageResId() {
        return this.avatarImageResId;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final boolean getShouldShowHintLabel() {
        return this.shouldShowHintLabel;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTtsModelId() {
        return this.ttsModelId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TtsUiItem)) {
            return false;
        }
        TtsUiItem other = (TtsUiItem) o;
        // Fields are checked in declaration order, and the method returns false at the first
        // mismatch.
        if (!TtsModelId.equals_impl0(this.ttsModelId, other.ttsModelId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, other.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subTitle, other.subTitle)) {
            return false;
        }
        if (this.privilege != other.privilege) {
            return false;
        }
        if (this.useSubtitle != other.useSubtitle) {
            return false;
        }
        if (this.shouldShowHintLabel != other.shouldShowHintLabel) {
            return false;
        }
        return this.avatarImageResId == other.avatarImageResId;
    }

    public final boolean getUseSubtitle() {
        return this.useSubtitle;
    }

    @Override
    public int hashCode() {
        // Folds all seven fields with multiplier 31, counting each boolean as 1 or 0. For example,
        // an id hash of 1, a name hash of 2, a null subtitle, privilege true, the other two flags
        // false and resource 5 give 944791779. Larger values overflow and wrap silently.
        // displayName is dereferenced directly, so a null name throws NullPointerException here.
        int result = (TtsModelId.hashCode_impl(this.ttsModelId) * 31 + this.displayName.hashCode()) * 31;
        result = (result + (this.subTitle == null ? 0 : this.subTitle.hashCode())) * 31;
        result = (result + (this.privilege ? 1 : 0)) * 31;
        result = (result + (this.useSubtitle ? 1 : 0)) * 31;
        result = (result + (this.shouldShowHintLabel ? 1 : 0)) * 31;
        return result + this.avatarImageResId;
    }

    @Override
    public String toString() {
        return "TtsUiItem(ttsModelId=" + TtsModelId.toString_impl(this.ttsModelId) + ", displayName=" + this.displayName + ", subTitle=" + this.subTitle + ", privilege=" + this.privilege + ", useSubtitle=" + this.useSubtitle + ", shouldShowHintLabel=" + this.shouldShowHintLabel + ", avatarImageResId=" + this.avatarImageResId + ")";
    }
}
