package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortafen.localking.store.model.web.response.IsExistCardUserResult;
import com.tortafen.localking.store.model.web.response.VerifyBuyerSettingResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The store calls of the purchase screen: what they send and how the store's answer is read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreApiTest {

    private String sentBody;
    private String sentCall;

    private StoreApi storeAnswering(String answer) {
        return new StoreApi((context, baseUrl, webPost, functionUrl) -> {
            sentBody = webPost.getJSONResult();
            sentCall = functionUrl;
            return answer;
        });
    }

    @Test
    public void keptCardUserIsReadFromTheAnswer() throws Exception {
        IsExistCardUserResult result = storeAnswering(
                "{\"output_code\":1,\"output_msg\":\"\",\"output_data\":[{\"mobile\":\"0912\",\"email\":\"a@b.tw\"}]}")
                .isExistCardUser(RuntimeEnvironment.getApplication(), "1700000000", "card-7");

        assertEquals("IsExistCardUser", sentCall);
        JSONObject body = new JSONObject(sentBody);
        assertEquals("1700000000", body.getString("input_code"));
        assertEquals("card-7", body.getJSONArray("input_datas").getJSONObject(0).getString("cardid"));
        assertTrue(result.isSuccess());
        assertEquals("0912", result.getCardUser().getMobile());
        assertEquals("a@b.tw", result.getCardUser().getEmail());
    }

    @Test
    public void storeWithoutACardUserAnswersNone() {
        IsExistCardUserResult result = storeAnswering("{\"output_code\":-2,\"output_msg\":\"no user\",\"output_data\":[]}")
                .isExistCardUser(RuntimeEnvironment.getApplication(), "", "card-7");
        assertFalse(result.isSuccess());
        assertEquals(-2, result.getResultCode());
        assertNull(result.getCardUser());
    }

    @Test
    public void refusedBuyerSettingCarriesTheStoreMessage() {
        VerifyBuyerSettingResult result = storeAnswering("{\"output_code\":0,\"output_msg\":\"bad email\"}")
                .verifyBuyerSetting(RuntimeEnvironment.getApplication(), "", new com.tortafen.localking.store.model.CardUser(), "email");
        assertFalse(result.isSuccess());
        assertEquals("bad email", result.getResultMessage());
    }
}
