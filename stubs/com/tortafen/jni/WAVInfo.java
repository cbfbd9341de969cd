package com.tortafen.jni;

/** Stand-in for the result record that the native voice-command library (NaviKingJNI) fills; no Java code reads its fields. */
public class WAVInfo {
}
