package app.route.planner;

/**
 * One vehicle kind that the map settings offer (car, truck, big truck): its texts and icon, the
 * settings key and the engine's model folder of its marks, its code (matched against
 * VehicleMark.getCode(), shifted by VehicleType.reset()) and the route vehicle code handed to
 * the engine.
 */
public final class VehicleMarkSource {

   private final int nameResId;
   private final int labelResId;
   private final int titleResId;
   private final String settingKey;
   private int code;
   private final int typeCode;
   private final int iconResId;
   private final String modelKey;
   // Two more values of the vehicle table: the first is the index of the vehicle's mark in the
   // engine's mark list; the second is kept as given.
   private final int firstIndex;
   private final int secondIndex;
   private final VehicleMark vehicleMark;
   private final String description;

   public VehicleMarkSource(int nameResId, int labelResId, int titleResId, String settingKey, int code, int typeCode,
                            int iconResId, String modelKey, int firstIndex, int secondIndex, VehicleMark vehicleMark,
                            String description) {
      this.nameResId = nameResId;
      this.labelResId = labelResId;
      this.titleResId = titleResId;
      this.settingKey = settingKey;
      this.code = code;
      this.typeCode = typeCode;
      this.iconResId = iconResId;
      this.modelKey = modelKey;
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
      this.vehicleMark = vehicleMark;
      this.description = description;
   }

   public int getNameResId() {
      return nameResId;
   }

   public int getNameId() {
      return nameResId;
   }

   public int getTitleId() {
      return titleResId;
   }

   public int getCode() {
      return code;
   }

   /** Called by VehicleType.reset() only; the VehicleMark keeps the code it was built with. */
   public void setCode(int code) {
      this.code = code;
   }

   /** The car type that the mark screen reads back from its intent: the current code. */
   public int getCarType() {
      return code;
   }

   /** The route vehicle code that the engine's route plan takes. */
   public int getTypeCode() {
      return typeCode;
   }

   public int getIconResId() {
      return iconResId;
   }

   /** The engine folder (under the engine path) that holds this kind's marks. */
   public String getModelKey() {
      return modelKey;
   }

   public VehicleMark getVehicleMark() {
      return vehicleMark;
   }

   public VehicleMark getTypeId() {
      return vehicleMark;
   }

   public VehicleMark getMarkType() {
      return vehicleMark;
   }

   public String getName() {
      return description;
   }

   /** The index of the vehicle's mark that the engine takes. */
   public int getIndex() {
      return firstIndex;
   }

   /** The vehicle code of the TMC upload, the same as the route vehicle code. */
   public int getTruckCode() {
      return typeCode;
   }
}
