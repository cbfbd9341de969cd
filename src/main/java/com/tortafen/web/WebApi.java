package com.tortafen.web;

import android.content.Context;

import com.tortafen.model.AccountResult;
import com.tortafen.model.ClientUpdateResult;
import com.tortafen.model.MemberCarsResult;
import com.tortafen.model.parse.SimInfoResult;

/**
 * The web API under the name its callers use. Every call is NaviKingApi's: the static calls and
 * nested API groups are inherited, an instance is the owning API handed to the token manager, and
 * the groups below name NaviKingApi's calls as the callers know them.
 */
public class WebApi extends NaviKingApi {

    public abstract static class ClientUpdateApi {
        public static int checkClientUpdate(Context context, int clientType, boolean debugMode) {
            return NaviKingApi.TrafficInfoApi.checkClientUpdate(context, clientType, debugMode);
        }

        public static ClientUpdateResult fetchClientUpdate(Context context, int clientType, boolean debugMode) {
            return NaviKingApi.TrafficInfoApi.getClientUpdate(context, clientType, debugMode);
        }
    }

    public abstract static class SimInfoApi {
        public static SimInfoResult fetchSimInfo(Context context, String simId) {
            return NaviKingApi.CarNaviApi.getSimInfo(context, simId);
        }
    }

    public abstract static class AccountWebApi {
        public static AccountResult fetchAccount(Context context) {
            return NaviKingApi.MemberApi.getMemberAccount(context);
        }

        public static MemberCarsResult getMemberCars(Context context) {
            return NaviKingApi.MemberApi.getMemberGarage(context);
        }
    }
}
