package com.tortafen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.exception.SchemeException;
import app.model.GeoPoint;

import com.tortafen.model.json.AccountRequest;
import com.tortafen.model.webdata.request.CarInfoRequest;
import com.tortafen.model.webdata.request.VdFusionRequest;

import org.json.JSONObject;
import org.junit.Test;

/** Request bodies the web calls send, and the owner-vehicle JSON kept in settings. */
public class ModelJsonTest {

    @Test
    public void ownerVehicleRoundTripsAndSkipsUnknownKeys() {
        OwnerVehicle car = new OwnerVehicle("c1", 1, "ABC-123", "Brand", 2020, 150, 1200, "M", 180, 2, 3, 0);
        String json = OwnerVehicleKtKt.encodeToString(car);
        assertEquals(car, OwnerVehicleDecoder.INSTANCE.ownerVehicleDecodeFromString(json));
        OwnerVehicle fromServer = OwnerVehicleDecoder.INSTANCE.ownerVehicleDecodeFromString("{\"carId\":\"c2\",\"colour\":\"red\"}");
        assertEquals("c2", fromServer.getCarId());
        assertNull(OwnerVehicleDecoder.INSTANCE.ownerVehicleDecodeFromString("{\"carId\":"));
    }

    @Test
    public void requestBodiesCarryTheirFieldsAndPassCode() throws Exception {
        assertEquals("x@y", new JSONObject(new AccountRequest("x@y").getJSONResult()).getString("account"));
        assertEquals("c1", new JSONObject(new CarInfoRequest(new OwnerVehicle("c1", null, null, null, null, null, null, null, null, null, null, null)).getJSONResult()).getString("carId"));

        DeviceIdPost post = new DeviceIdPost(null);
        post.setPassCode("1700000000");
        JSONObject body = new JSONObject(post.getJSONResult());
        assertEquals("1700000000", body.getString("input_code"));
        assertEquals("", body.getJSONArray("input_datas").getJSONObject(0).getString("HardwareKey"));
    }

    @Test
    public void speedFusionBodyWithoutNamesSendsAnEmptyList() throws Exception {
        assertEquals("[\"A\"]", new JSONObject(new VdFusionRequest(new String[]{"A"}).getJSONResult()).getJSONArray("city_town").toString());
        assertEquals(0, new JSONObject(new VdFusionRequest(null).getJSONResult()).getJSONArray("city_town").length());
    }

    @Test
    public void geoPointRefusesALatitudeAboveTheLongitude() throws SchemeException {
        assertTrue(new GeoPoint(25.03, 121.56).isValid());
        try {
            new GeoPoint(50.0, 10.0);
            throw new AssertionError("swapped coordinates were taken");
        } catch (SchemeException expected) {
        }
    }
}
