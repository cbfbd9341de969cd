/*
 * Mutable holder with five string fields (result, action, toWhere, poi and poiId) and an optional
 * int array, surroundingsId. Plain getters and setters read and write them directly, with no
 * checks or conversion.
 */
package com.tortafen.model.vr;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compose stability metadata. $stable is read by the Compose runtime and is not used by this
 * class.
 */
@StabilityInferred(parameters = 1)
public final class AsrResult {
    public static final int $stable = 8;

    /**
     * The only nullable field. It stays null until setSurroundingsId runs, so readers must check
     * before indexing.
     */
    @Nullable
    private int[] surroundingsId;

    /**
     * Every string field starts as "", so a fresh instance never returns null from its string
     * getters. The setters do not check their argument at runtime, so a null passed in from Java
     * would be stored.
     */
    @NotNull
    private String result = "";

    @NotNull
    private String action = "";

    @NotNull
    private String toWhere = "";

    @NotNull
    private String poi = "";

    @NotNull
    private String poiId = "";

    @NotNull
    public final String getAction() {
        return this.action;
    }

    public final void setAction(@NotNull String action) {
        this.action = action;
    }

    @NotNull
    public final String getToWhere() {
        return this.toWhere;
    }

    public final void setToWhere(@NotNull String toWhere) {
        this.toWhere = toWhere;
    }

    @NotNull
    public final String getPoi() {
        return this.poi;
    }

    public final void setPoi(@NotNull String poi) {
        this.poi = poi;
    }

    @NotNull
    public final String getPoiId() {
        return this.poiId;
    }

    public final void setPoiId(@NotNull String poiId) {
        this.poiId = poiId;
    }

    @Nullable
    public final int[] getSurroundingsId() {
        // Returns the stored array itself, so a caller's changes to its elements show up in this
        // object.
        return this.surroundingsId;
    }

    public final void setSurroundingsId(@Nullable int[] surroundingsId) {
        // Keeps the caller's array reference, so later edits to that array by the caller change
        // this result.
        this.surroundingsId = surroundingsId;
    }

    @NotNull
    public final String getResult() {
        return this.result;
    }

    public final void setResult(@NotNull String result) {
        this.result = result;
    }
}
