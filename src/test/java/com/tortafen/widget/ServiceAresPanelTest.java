package com.tortafen.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.tortafen.R;
import com.tortafen.model.webdata.response.ServiceAreaParkingResponse;
import com.tortafen.widget.navi.ServiceAresPanel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map's service-area reminder panel, filled from the parking answer. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAresPanelTest {

    @Test
    public void hintWithoutTheReplacementTextIsShownAsIs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceAresPanel panel = new ServiceAresPanel(context, null);
        ServiceAreaParkingResponse response = new ServiceAreaParkingResponse(null);
        response.parsingData(new JSONArray("[{\"showText\":\"Service area ahead\",\"replaceText\":\"12\"}]"));

        panel.bindResponse(context, response, true);

        assertEquals("Service area ahead", ((TextView) panel.findViewById(R.id.constraint_text)).getText().toString());
    }
}
