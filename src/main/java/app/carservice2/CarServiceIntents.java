/*
 * Builds the list of IntentItem entries for car services from a comma-separated asset file. It
 * reads "LuxgenCarServiceIntentComponents.txt" when DeviceChecker.isOemDevice is true and
 * "CarServiceIntentComponents.txt" otherwise. Each line supplies a class id, a title and a type,
 * and the type selects both an icon drawable and a localized label. Any type outside the four
 * known ones gets 0 and "".
 */
package app.carservice2;

import android.content.Context;

import com.tortafen.model.IntentItem;
import com.tortafen.utility.device.DeviceChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.res.ResDrawable;
import app.res.ResourceIds4;

public class CarServiceIntents {

    /**
     * Types are matched exactly and case-sensitively; for example, "carwash" falls through and
     * returns 0.
     */
    private static int getServiceTypeResId(String type) {
        int result = 0;

        switch (type) {
            case "CarMaintenance":
                result = ResDrawable.iconCarMaintenance;
                break;
            case "CarRescue":
                result = ResDrawable.iconCarRescue;
                break;
            case "CarTowingField":
                result = ResDrawable.iconCarTowing;
                break;
            case "CarWash":
                result = ResDrawable.iconCarWash;
                break;
        }

        return result;
    }

    private static ArrayList loadIntentItems(Context context, String fileName) throws IOException {
        ArrayList<IntentItem> componentsResults = new ArrayList<IntentItem>();

        String assetText = readAssetText(context, fileName);
        // readLine already strips line terminators, and split drops trailing empty strings, so the
        // final "\n" adds no entry. A blank line in the middle yields a one-element array, and
        // fields[1] then throws ArrayIndexOutOfBoundsException.
        String[] lines = assetText.split("\n");

        for (int i = 0; i < lines.length; i++) {
            String item = lines[i];
            String[] fields = item.split(",");

            // Fields beyond the third are ignored. For example, "A,Wash,CarWash" gives class id
            // "A", title "Wash", type "CarWash", the iconCarWash drawable and the carWash label
            // string.
            String classId = fields[0];
            String title = fields[1];
            String type = fields[2];

            IntentItem info = new IntentItem(classId, title, type,
                    getServiceTypeLabel(context, type),
                    getServiceTypeResId(type));

            componentsResults.add(info);
        }

        return componentsResults;
    }

    private static String getServiceTypeLabel(Context context, String type) {
        String label = "";

        switch (type) {
            case "CarMaintenance":
                label = context.getResources().getString(ResourceIds4.carMaintenance);
                break;
            case "CarRescue":
                label = context.getResources().getString(ResourceIds4.carRescue);
                break;
            case "CarTowingField":
                label = context.getResources().getString(ResourceIds4.carTowing);
                break;
            case "CarWash":
                label = context.getResources().getString(ResourceIds4.carWash);
                break;
        }

        return label;
    }

    private static String readAssetText(Context context, String fileName) throws IOException {
        InputStream is = context.getAssets().open(fileName);

        // The asset is decoded as UTF-8 and rebuilt with "\n" after every line, whatever
        // terminators the file used.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line = reader.readLine();

        StringBuffer buffer = new StringBuffer();
        while (line != null) {
            buffer.append(line + "\n");
            line = reader.readLine();
        }
        reader.close();
        String source = buffer.toString();

        return source;
    }


    /**
     * If the asset cannot be opened, AssetManager.open throws IOException, which propagates to the
     * caller.
     */
    public ArrayList loadServiceIntents(Context context) throws IOException {
        if (DeviceChecker.isOemDevice(context))
            return loadIntentItems(context, "LuxgenCarServiceIntentComponents.txt");
        else
            return loadIntentItems(context, "CarServiceIntentComponents.txt");
    }

}
