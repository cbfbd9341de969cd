/*
 * Gives the current road name: proxy string 2, with the house number lookup result for the current
 * position appended when that lookup returns a positive value.
 */
package com.tortafen.navi;

import com.tortafen.engine.KwEngineJni;
import com.tortafen.engine.KwProxyJni;
import com.tortafen.engine.wrap.WrapString;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RoadNameProvider
{
  public static final Companion Companion = new Companion(null);

  public static String getRoadName() {
    return Companion.getCurrentRoadName();
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final String getCurrentRoadName() {
      WrapString HN = new WrapString();
      WrapString strResult = new WrapString();
      int isValid = KwEngineJni.SYS_GetHouseNumber_CurrMMPos(HN, strResult);

      String roadName = KwProxyJni.getString(2, "");

      if (isValid > 0) {
        roadName = roadName + strResult.value;
      }
      // Throws when the proxy gave null and no house number was appended.
      Intrinsics.checkNotNullExpressionValue(roadName, "roadName");

      return roadName;
    }

    private Companion() {}
  }
}
