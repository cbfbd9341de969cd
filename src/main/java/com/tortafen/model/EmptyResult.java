/*
 * Wraps a web response whose data array this class does not read: parsingData is left empty, so
 * any state comes from the WebResultAbstractV2 constructor.
 */
package com.tortafen.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

/**
 * Result whose data array carries nothing to parse.
 */
@StabilityInferred(parameters = 0)
public final class EmptyResult extends WebResultAbstractV2 {
  public static final int $stable = 0;

  public EmptyResult(@Nullable String jsonResponse) {
    super(jsonResponse);
  }

  @Override public void parsingData(@Nullable JSONArray jsonArray) {

  }
}
