package app.network;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

/**
 * Storage volume helpers.
 */

public abstract class StorageVolumes {

    /**
     * Set only after a successful lookup, so a failed lookup is retried on the next call.
     */
    private static Method getPropertyMethod;

    /**
     * Read storage volume paths reported by the storage manager.
     *
     * @param context  the runtime context
     * @return  the reported volume paths, or {@code null} when unavailable
     */
    private static String[] getVolumePaths(Context context) {
        // Any reflection or invocation failure gives null, which getExternalPath treats as no
        // volumes.
        try {
            StorageManager storageManager = (StorageManager)
                    context.getSystemService(Context.STORAGE_SERVICE);
            Method method = StorageManager.class
                    .getMethod("getVolumePaths");
            return (String[]) method.invoke(storageManager);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Derive the external storage path for a storage category.
     *
     * @param context    the runtime context
     * @param volumeType the storage category identifier
     * @return  the matching external storage path, or an empty string
     */
    public static String getExternalPath(Context context, String volumeType) {
        String[] volumes = getVolumePaths(context);
        if (volumes == null) {
            return "";
        }

        String externalPath = getSystemProperty("vold.path.external_sd", "sd");
        String volume = "";

        // EXT is the first reported path, provided at least one path exists.
        if ("EXT".equals(volumeType) && volumes.length > 0) {
            volume = volumes[0];
        }

        // SD has a value only when the property differs from its "sd" fallback; otherwise it stays
        // empty.
        if ("SD".equals(volumeType) && !"sd".equals(externalPath)) {
            volume = externalPath;
        }

        // Index 0 is skipped and the last matching path wins: with paths [a, b, c] and SD path c
        // the result is b; with no SD property it is c.
        if ("USB".equals(volumeType)) {
            for (int i = 1; i < volumes.length; i++) {
                if (externalPath.equals("sd")) {
                    volume = volumes[i];
                } else if (!externalPath.equals("sd")
                        && !volumes[i].equals(externalPath)) {
                    volume = volumes[i];
                }
            }
        }

        // Empty string for an unknown type or when nothing matched.
        return volume;
    }

    /**
     * Read a system property using a reflective lookup.
     *
     * @param propertyName  the property key
     * @param defaultValue  the fallback value when lookup fails
     * @return  the system property value, or the fallback value
     */
    private static String getSystemProperty(String propertyName, String defaultValue) {
        try {
            if (getPropertyMethod == null) {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getPropertyMethod = systemPropertiesClass.getMethod("get",
                        String.class, String.class);
            }
            // SystemProperties.get is static, hence the null receiver.
            return (String) getPropertyMethod.invoke(null, propertyName, defaultValue);
        } catch (Exception exception) {
            return defaultValue;
        }
    }
}
