package com.valmerix.retrofit2;

import com.google.gson.k;

import retrofit2.Call;
import retrofit2.http.Path;
import retrofit2.http.f;

public interface VimeoApiInterface{
    /**
     * Both segments come from the caller, and Retrofit URL-encodes each value, so a slash inside
     * config is escaped.
     */
    @f("{id}/{config}")
    Call<k> getVideoLink(@Path("id") String videoId, @Path("config") String config);
 }
