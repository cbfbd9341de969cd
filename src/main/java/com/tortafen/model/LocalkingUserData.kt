package com.tortafen.model

/** The member id and password that AppSettings.MemberStore keeps for the signed-in user. */
data class LocalkingUserData(val id: String, val password: String)
