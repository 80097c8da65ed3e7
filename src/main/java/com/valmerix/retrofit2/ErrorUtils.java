/*
 * Turns a non-2xx Retrofit response into an APIError. It first tries to parse the error body with
 * the Gson converter of the shared Retrofit instance. If there is no error body, or parsing
 * throws, it falls back to the HTTP status code and reason phrase.
 */
package com.valmerix.retrofit2;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    public static APIError parseError(Response<?> response) {
        // The converter comes from RestClient.getRetrofitBuilder, so it is the same Retrofit
        // instance that getNewApiInterface uses. That means the error body is decoded with that
        // instance's Gson settings.
        Converter<ResponseBody, APIError> converter =
                RestClient.getRetrofitBuilder().responseBodyConverter(APIError.class, new Annotation[0]);
        int statusCodeCurrent;
        String msgCurrent;
        try {
            if (response.errorBody() != null)
                return converter.convert(response.errorBody());
            else {
                statusCodeCurrent = response.code();
                msgCurrent = response.message();
            }
        } catch (Exception e) {
            int statusCode = response.code();
            // A code of 0 is replaced with 900, the same code ResponseResolver.onFailure uses for
            // transport failures. Callers can then treat both cases alike.
            if (statusCode == 0) {
                statusCodeCurrent = 900;
            } else {
                statusCodeCurrent = response.code();
            }
            // An empty reason phrase falls back to the generic retry message. This ensures
            // fireError always has non-empty text to show.
            if (response.message().isEmpty()) {
                msgCurrent = "Something went wrong. Please try again later";
            } else {
                msgCurrent = response.message();
            }
        }
        //If statement to check if error body is null then null pointer exception is thrown, so check it before accessing data of it
        return new APIError(
                statusCodeCurrent,
                msgCurrent
        );
    }
}
