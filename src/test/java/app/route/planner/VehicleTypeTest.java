package app.route.planner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The vehicle kinds of the route settings and the names they are reported by. */
public class VehicleTypeTest {

    @Test
    public void normalizedCodeGivesTheVehicleItsTypeName() {
        VehicleType type = VehicleType.INSTANCE;
        assertEquals("貨車", type.getTypeName(type.getNormalizedCode(new VehicleMark(type.getTruckCode()))));
        assertEquals("大貨車", type.getTypeName(type.getNormalizedCode(new VehicleMark(type.getHeavyCode()))));
    }
}
