/*
 * Exposes one shared instance whose getPermission returns the fixed Android car energy permission
 * name.
 */
package app.util;

public final class CarEnergyPermission
{
    public final String getPermission()
    {
        return "android.car.permission.CAR_ENERGY";
    }
    
    public static final CarEnergyPermission instance = new CarEnergyPermission();
    
    private CarEnergyPermission()
    {
    }
    
}
