/*
 * Fills both path segments, so "123" and "config" request 123/config under the player base URL,
 * and returns raw JSON.
 */
package com.valmerix.retrofit2;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Path;
import retrofit2.http.GET;

public interface VimeoApiInterface{
    @GET("{id}/{config}")
    Call<JsonObject> getVideoLink(@Path("id") String videoId, @Path("config") String config);
 }
