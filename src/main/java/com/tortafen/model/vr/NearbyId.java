/*
 * Gson model for one nearby item. It maps the JSON keys kind1Name, id and nickName onto string
 * fields, and each field is marked @Expose so it is still included when Gson is set to require
 * that annotation.
 */
package com.tortafen.model.vr;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class NearbyId {
    public static final int $stable = 8;

    /**
     * Fields default to "", and Gson builds the object through the implicit no-argument
     * constructor. A key absent from the JSON therefore leaves "" in place, but an explicit JSON
     * null is stored as null.
     */
    @Expose
    @SerializedName("kind1Name")
    @NotNull
    private String kind1Name = "";

    @Expose
    @SerializedName("id")
    @NotNull
    private String id = "";

    @Expose
    @SerializedName("nickName")
    @NotNull
    private String nickName = "";

    @NotNull
    public final String getKind1Name() {
        return this.kind1Name;
    }

    public final void setKind1Name(@NotNull String kind1Name) {
        this.kind1Name = kind1Name;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    @NotNull
    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(@NotNull String nickName) {
        this.nickName = nickName;
    }
}
