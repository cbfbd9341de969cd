/*
 * Immutable value holding four flags for stopping navigation, with equality, hash and text built
 * from all four. The mask constructor lets a caller leave any flag at its default of false.
 */
package com.tortafen.navi;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NaviStopOption
{
  private final boolean clearTarget;
  private final boolean clearTempVehicle;
  private final boolean initRoutePlanOptionForFreeNavi;
  private final boolean clearAvoidanceOnFailure;

  public NaviStopOption(boolean clearTarget, boolean clearTempVehicle, boolean initRoutePlanOptionForFreeNavi, boolean clearAvoidanceOnFailure)
  {
    this.clearTarget = clearTarget;
    this.clearTempVehicle = clearTempVehicle;
    this.initRoutePlanOptionForFreeNavi = initRoutePlanOptionForFreeNavi;
    this.clearAvoidanceOnFailure = clearAvoidanceOnFailure;
  }

  public final boolean getClearAvoidanceOnFailure()
  {
    return this.clearAvoidanceOnFailure;
  }

  public final boolean getClearTarget() {
    return this.clearTarget;
  }

  /**
   * All four flags false.
   */
  public NaviStopOption() {
    this(false, false, false, false);
  }

  // 預設參數用的建構子: mask 中設定的位元改用預設值 false
  public NaviStopOption(boolean clearTarget, boolean clearTempVehicle, boolean initRoutePlanOptionForFreeNavi, boolean clearAvoidanceOnFailure, int mask, DefaultConstructorMarker marker)
  {
    // Bit 1 is clearTarget, 2 clearTempVehicle, 4 initRoutePlanOptionForFreeNavi and 8
    // clearAvoidanceOnFailure. For example, mask 8 with all true gives true, true, true, false,
    // and mask 15 gives all false.
    this((mask & 1) != 0 ? false : clearTarget, (mask & 2) != 0 ? false : clearTempVehicle, (mask & 4) != 0 ? false : initRoutePlanOptionForFreeNavi,
      (mask & 8) != 0 ? false : clearAvoidanceOnFailure);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof NaviStopOption)) return false;

    NaviStopOption other = (NaviStopOption)obj;
    if (this.clearTarget != other.clearTarget) return false;
    if (this.clearTempVehicle != other.clearTempVehicle) return false;
    if (this.initRoutePlanOptionForFreeNavi != other.initRoutePlanOptionForFreeNavi) return false;
    return this.clearAvoidanceOnFailure == other.clearAvoidanceOnFailure;
  }

  @Override
  public int hashCode() {
    // Combines the flags as 1 or 0 with factor 31 in field order. All true gives
    // ((1*31+1)*31+1)*31+1 = 30784, so options with equal flags hash alike.
    return ((((this.clearTarget ? 1 : 0) * 31 + (this.clearTempVehicle ? 1 : 0)) * 31 + (this.initRoutePlanOptionForFreeNavi ? 1 : 0)) * 31 + (this.clearAvoidanceOnFailure ? 1 : 0));
  }

  @Override
  public String toString() {
    return "NaviStopOption(clearTarget=" + this.clearTarget + ", clearTempVehicle=" + this.clearTempVehicle + ", initRoutePlanOptionForFreeNavi=" + this.initRoutePlanOptionForFreeNavi + ", clearAvoidanceOnFailure=" + this.clearAvoidanceOnFailure + ')';
  }
}
