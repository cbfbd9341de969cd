package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import org.junit.Test;

/** The store request record that the store URL carries: its JSON form and the rules of its fields. */
public class StoreParamTest {

    @Test
    public void toJsonWritesAllFourFieldsAndReadsBack() {
        String json = new StoreParam("dev1", "buy", "v", "123").toJson();
        assertEquals("{\"imsi\":\"dev1\",\"action\":\"buy\",\"value\":\"v\",\"createTime\":\"123\"}", json);
        assertEquals(new StoreParam("dev1", "buy", "v", "123"),
                Json.Default.decodeFromString(StoreParam.Companion.getSerializer(), json));
    }

    @Test
    public void decodingFillsAMissingCreateTimeAndRefusesMissingRequiredFields() {
        long before = System.currentTimeMillis();
        StoreParam p = (StoreParam) Json.Default.decodeFromString(StoreParam.Companion.getSerializer(),
                "{\"imsi\":\"a\",\"action\":\"b\",\"value\":\"c\"}");
        long createTime = Long.parseLong(p.toString().replaceAll(".*createTime=(\\d+)\\)", "$1"));
        assertTrue(createTime >= before);
        try {
            Json.Default.decodeFromString(StoreParam.Companion.getSerializer(), "{\"imsi\":\"a\"}");
            fail();
        } catch (SerializationException expected) {
        }
    }
}
