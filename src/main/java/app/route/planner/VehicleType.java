/*
 * Singleton registry of vehicle kinds for routing. It holds three VehicleMarkSource constants
 * (car, truck, big truck), a normal and an alternate list of them, and mutable static codes used
 * to match a mark or a localized name to a source, with a fallback source when nothing matches.
 * Weight checks read the saved vehicle info from NaviPrefs and compare it with limits that depend
 * on the type code. Because codes, active list and fallback are static, calling reset changes the
 * results of every later lookup for all callers.
 */
package app.route.planner;

import android.content.Context;

import com.tortafen.engine.struct.VehicleInfo;
import com.tortafen.navi.NaviPrefs;

import app.res.LayoutIds;
import app.res.ResDrawable;
import app.res.ResourceIds4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VehicleType {

   public static final VehicleType INSTANCE = new VehicleType();

   /**
    * carCode starts at 0. These three codes are read live by lookups and weight checks and are
    * shifted by reset.
    */
   private static int carCode;
   private static int truckCode = 1;
   private static int heavyCode = 2;

   /**
    * The bus class codes are used only by getNameByCode and are never changed by reset.
    */
   private static int classACode = 3;
   private static int classBCode = 4;
   private static int classCCode = 5;
   private static int classDCode = 6;

   /**
    * Each source receives the code current at class initialization, both as its own code and
    * inside its VehicleMark; reset later updates only the source codes through setCode.
    */
   public static final VehicleMarkSource CAR = new VehicleMarkSource(ResourceIds4.carName, ResourceIds4.carLabel, ResourceIds4.carTitle, "markCar", carCode, 0, ResDrawable.carIcon, "MAP/MAP3D/VEHICLE/CAR", 0, 0, new VehicleMark(carCode), "汽車");

   public static final VehicleMarkSource TRUCK = new VehicleMarkSource(ResourceIds4.truckName, ResourceIds4.truckLabel, ResourceIds4.truckTitle, "markTruck", truckCode, 8, ResDrawable.truckIcon, "MAP/MAP3D/VEHICLE/TRUCK", 3, 4, new VehicleMark(truckCode), "貨車");

   public static final VehicleMarkSource BIG_TRUCK = new VehicleMarkSource(ResourceIds4.bigTruckName, ResourceIds4.bigTruckLabel, ResourceIds4.bigTruckTitle, "markBigTruck", heavyCode, 9, ResDrawable.bigTruckIcon, "MAP/MAP3D/VEHICLE/BIGTRUCK", 4, 5, new VehicleMark(heavyCode), "大貨車");

   private static VehicleMarkSource fallback;

   private static boolean useAlternate;

   private static final List<VehicleMarkSource> normalList;

   private static final List<VehicleMarkSource> alternateList;

   private VehicleType() {
   }

   static {
      // Runs after the constants above in textual order, so both lists hold non-null sources. Only
      // the normal list includes CAR.
      fallback = CAR;
      normalList = CollectionsKt.listOf(new VehicleMarkSource[]{CAR, TRUCK, BIG_TRUCK});
      alternateList = CollectionsKt.listOf(new VehicleMarkSource[]{TRUCK, BIG_TRUCK});
   }

   public static final int maxCode = 8;

   public final int getCarCode() {
      return carCode;
   }

   public final int getTruckCode() {
      return truckCode;
   }

   public final int getHeavyCode() {
      return heavyCode;
   }

   /**
    * Keys here follow a numbering separate from getNameByCode: 3 is the truck here but the class A
    * bus there. Keys with no case, including 1, 2, 5 and 6, return an empty string.
    */
   public final String getTypeName(int normalizedCode) {
      String name = "";
      switch(normalizedCode) {
      case 0:
         name = "汽車";
         break;
      case 3:
         name = "貨車";
         break;
      case 4:
         name = "大貨車";
         break;
      case 7:
         name = "甲類大客車";
         break;
      case 8:
         name = "乙類大客車";
         break;
      case 9:
         name = "丙類大客車";
         break;
      case 10:
         name = "丁類大客車";
      }

      return name;
   }

   /**
    * Compares against the live codes, so after reset -1 names the car, 0 the truck and 1 the big
    * truck. An unmatched code such as 7 takes the fallback source's name.
    */
   public final String getNameByCode(int code) {
      String name;
      if(code == carCode) {
         name = "汽車";
      } else if(code == truckCode) {
         name = "貨車";
      } else if(code == heavyCode) {
         name = "大貨車";
      } else if(code == classACode) {
         name = "甲類大客車";
      } else if(code == classBCode) {
         name = "乙類大客車";
      } else if(code == classCCode) {
         name = "丙類大客車";
      } else if(code == classDCode) {
         name = "丁類大客車";
      } else {
         name = fallback.getName();
      }

      return name;
   }

   /**
    * One localized name per active source, in list order: three names normally, two after reset.
    */
   public static final String[] getDisplayNames(Context ctx) {
      Intrinsics.checkNotNullParameter(ctx, "ctx");
      Iterable<VehicleMarkSource> sources = INSTANCE.activeList();
      Collection<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sources, 10));
      for (VehicleMarkSource source : sources) {
         names.add(ctx.getString(source.getNameResId()));
      }
      return names.toArray(new String[0]);
   }

   /**
    * True when the saved weight fits the saved vehicle type, so routing needs no weight warning
    * (see DialogFactory.showNeutralDialog's message).
    */
   public final boolean isRestricted(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // The saved vehicle type defaults to 0 when none is stored.
      int currentType = NaviPrefs.RoutingSettings.getVehicleType(context, 0);
      return this.isWeightAllowed(context, currentType);
   }

   /**
    * Checks a given type rather than the saved one, with the opposite sense of isWeightAllowed.
    */
   public final boolean isNotAllowed(Context context, int type) {
      Intrinsics.checkNotNullParameter(context, "context");
      return !this.isWeightAllowed(context, type);
   }

   private final boolean isWeightAllowed(Context context, int type) {
      VehicleInfo info = NaviPrefs.VehicleInfoSettings.getVehicleInfo(context);
      Intrinsics.checkNotNullExpressionValue(info, "getNetExtraInfo(context)");
      float weight = info.weight;
      // A weight of 0 counts as no weight entered and allows every type.
      if (weight == 0.0F) {
         return true;
      }
      // The heavy type needs at least 6.5, the truck type needs 3.5 to 6.5 inclusive, and every
      // other type passes. For example, 5 passes for the truck and fails for heavy, and 6.5 passes
      // both. Since the codes are read live, type 1 is held to the truck range before reset and to
      // the heavy limit after.
      return type == heavyCode ? weight >= (float)6.5 : (type == truckCode ? 3.5f <= weight && weight <= (float)6.5 : true);
   }

   public static final int getVehicleTypeCode(VehicleMark vehicle) {
      Intrinsics.checkNotNullParameter(vehicle, "vehicle");
      // Returns the type code of the matched source, or of the fallback when no code matches.
      return findByVehicle(vehicle).getTypeCode();
   }

   /**
    * The result is the mark index of the matched source, or of the fallback when no code matches
    * (car 0, truck 3, big truck 4), which is the key that getTypeName takes. A source whose icon
    * is none of the five below gives its icon resource id instead.
    */
   public final int getNormalizedCode(VehicleMark vehicle) {
      Intrinsics.checkNotNullParameter(vehicle, "vehicle");
      VehicleMarkSource source = findByVehicle(vehicle);
      int iconResId = source.getIconResId();
      int knownIcon = ResDrawable.carIcon;
      if (iconResId != knownIcon) {
         knownIcon = ResDrawable.truckIcon;
         if (iconResId != knownIcon) {
            knownIcon = ResDrawable.busIcon;
            if (iconResId != knownIcon) {
               knownIcon = ResDrawable.motorcycleIcon;
               if (iconResId != knownIcon) {
                  knownIcon = ResDrawable.bigTruckIcon;
                  if (iconResId != knownIcon) {
                     return iconResId;
                  }
               }
            }
         }
      }
      return source.getIndex();
   }

   public final String[] getRouteModes(Context ctx) {
      Intrinsics.checkNotNullParameter(ctx, "ctx");
      String[] routeModes = ctx.getResources().getStringArray(LayoutIds.route_mode);
      Intrinsics.checkNotNullExpressionValue(routeModes, "ctx.resources.getStringArray(R.array.route_mode)");
      return routeModes;
   }

   // Switches to the truck-only list with shifted codes and makes the truck the fallback.
   public final void reset() {
      // After this, code -1 matches no active source, because the alternate list has no car.
      carCode = -1;
      truckCode = 0;
      heavyCode = 1;
      useAlternate = true;
      CAR.setCode(carCode);
      TRUCK.setCode(truckCode);
      BIG_TRUCK.setCode(heavyCode);
      fallback = TRUCK;
   }

   private final List<VehicleMarkSource> activeList() {
      return useAlternate ? alternateList : normalList;
   }

   /**
    * Returns the first active source whose code equals the mark's code, otherwise the current
    * fallback, so the result is never null.
    */
   public static final VehicleMarkSource findByVehicle(VehicleMark vehicle) {
      Intrinsics.checkNotNullParameter(vehicle, "vehicle");
      for (VehicleMarkSource source : INSTANCE.activeList()) {
         if (vehicle.getCode() == source.getCode()) {
            return source;
         }
      }
      return fallback;
   }

   public static final int findCodeByName(Context context, String keyName) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(keyName, "keyName");
      VehicleMarkSource match = null;
      for (VehicleMarkSource source : INSTANCE.activeList()) {
         String name = context.getString(source.getNameResId());
         Intrinsics.checkNotNullExpressionValue(name, "context.getString(it.nameResId)");
         if (Intrinsics.areEqual(name, keyName)) {
            match = source;
            break;
         }
      }
      if (match == null) {
         match = fallback;
      }
      // Negative codes are reported as 0. After reset an unknown name falls back to TRUCK and
      // returns 0, the same value the car's name gives before reset.
      if (match.getCode() < 0) {
         return 0;
      }
      return match.getCode();
   }
}
