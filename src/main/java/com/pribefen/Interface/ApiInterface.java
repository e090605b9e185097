/*
 * Retrofit calls of the store API. Each is a GET whose arguments become query parameters, so
 * getProduct("k", "10") requests GetProducts?apiKey=k&LocationID=10.
 */
package com.pribefen.Interface;

import com.google.gson.JsonObject;
import com.pribefen.Model.CityModel;
import com.pribefen.Model.ProductModel;
import com.pribefen.Model.StoreModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The store API's calls, relative to {host}/api/v1/Store/.
 */
public interface ApiInterface {

    @GET("GetCity")
    Call<CityModel> getCity(@Query("apiKey") String apiKey);

    /**
     * Returns the raw JSON object rather than a model, so the caller reads its keys itself.
     */
    @GET("GetLocationID")
    Call<JsonObject> getLocationId(@Query("apiKey") String apiKey, @Query("StateID") String StateID);

    @GET("GetProducts")
    Call<ProductModel> getProduct(@Query("apiKey") String apiKey, @Query("LocationID") String LocationID);

    @GET("GetStoreList")
    Call<StoreModel> getStore(@Query("apiKey") String apiKey, @Query("LocationID") String LocationID);
}
