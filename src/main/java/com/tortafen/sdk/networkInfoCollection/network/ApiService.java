/*
 * Declares two Retrofit POST calls that each send a Model body to one endpoint and return e_2.
 */
package com.tortafen.sdk.networkInfoCollection.network;

import com.tortafen.sdk.networkInfoCollection.table.Model;

import na.e_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("api/InsertWifiLog")
    e_2 insertWifiLog(@Body Model model);

    @POST("api/InsertCHT4GLog")
    e_2 insertCHT4GLog(@Body Model model);
}
