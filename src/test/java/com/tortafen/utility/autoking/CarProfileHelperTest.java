package com.tortafen.utility.autoking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.tortafen.model.parse.GetCarBrandModelParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The user picks a car from the server's brand list; the choice carries that model's body size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarProfileHelperTest {

    private static final String BRANDS = "{\"output_code\":1,\"output_data\":[{\"brands\":["
            + "{\"name\":\"Toyota\",\"models\":[\"Altis\",\"Hiace\"],"
            + "\"models_data\":[{\"model\":\"Hiace\",\"height\":1990,\"width\":1880,\"weight\":2100}]},"
            + "{\"name\":\"Honda\",\"models\":[\"Fit\"]}]}]}";

    private final List<String> picked = new ArrayList<>();

    private CarProfileHelper helperOnServerList() {
        GetCarBrandModelParse parse = new GetCarBrandModelParse(BRANDS);
        CarProfileHelper helper = new CarProfileHelper();
        helper.setParser(parse);
        helper.setServerList(parse.getCarModelServersList());
        helper.setCallback((brand, model, year, heightMm, weightKg, widthMm) ->
                picked.add(brand + "/" + model + "/" + year + "/" + heightMm + "/" + weightKg + "/" + widthMm));
        return helper;
    }

    private static void pick(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    @Test
    public void brandModelAndYearCarryTheServersBodySize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helperOnServerList().selectBrand(activity, false);
        pick(0);
        pick(1);
        pick(2);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        assertEquals(List.of("Toyota/Hiace/" + year + "/1990/2100/1880"), picked);
    }

    @Test
    public void modelWithoutSizeDataGivesZeroSizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helperOnServerList().selectBrand(activity, false);
        pick(1);
        pick(0);
        pick(0);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(List.of("Honda/Fit/" + year + "/0/0/0"), picked);
    }
}
