/*
 * Gson-mapped, Parcelable record of a carbonEmissions flag and a voices list that defaults to
 * empty.
 */
package com.tortafen.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Identity(
	@SerializedName("carbonEmissions") var carbonEmissions: Boolean,
	@SerializedName("voices") var voices: List<String> = emptyList()
) : Parcelable
