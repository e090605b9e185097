/*
 * Shows a scrollable product list for the location tied to the state the user picked at login. On
 * create and on each swipe-to-refresh, getLocationIdNetCall reads the stored state_id, asks the
 * store API for that state's LocationID, saves it under location_id and then calls
 * getProductNetCall1, which fetches the products and swaps them into the RecyclerView. The
 * progress dialog and the swipe spinner are shared by both requests: the first request opens them
 * and the second request's callbacks close them. getProductNetCall fetches the same product list
 * through the Network helper with hand-written JSON parsing and a fixed LocationID.
 */
package com.pribefen.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pribefen.Adapter.ProductAdapter;
import com.pribefen.Constant.Constant;
import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.CustomProgressDialog;
import com.pribefen.Interface.ApiInterface;
import com.pribefen.Model.GetProductListModel;
import com.pribefen.Model.ProductModel;
import com.pribefen.Network.Network;
import com.pribefen.Network.ResponseListener;
import com.pribefen.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeActivity extends AppCompatActivity {

    /**
     * Backing list for the adapter. The adapter built in onCreate holds this same instance, so
     * getProductNetCall fills and clears it in place. getProductNetCall1 instead replaces it with
     * the list from the response and binds a new adapter.
     */
    public ArrayList<GetProductListModel> productArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    ProductAdapter productAdapter;
    SwipeRefreshLayout sw_refresh;
    CustomProgressDialog progressDialog;
    /**
     * Set to 1 by the swipe listener so getLocationIdNetCall skips the blocking progress dialog
     * while the swipe spinner is already showing; it starts at 0, so the first load from onCreate
     * shows the dialog.
     */
    int refresh=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // turns it into back navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Product");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        recyclerView = findViewById(R.id.recyclerView_imageGallery);
        productAdapter = new ProductAdapter(HomeActivity.this, productArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
        recyclerView.setAdapter(productAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        //swipe refresh
        sw_refresh = findViewById(R.id.sw_refresh_imageGallery);
        // A pull only restarts the location lookup; the products are refreshed when that lookup
        // succeeds and chains into getProductNetCall1, whose callbacks stop the spinner.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh=1;
                getLocationIdNetCall();
                sw_refresh.setRefreshing(true);

            }
        });

        // First load; refresh is still 0 here, so the call shows the progress dialog.
        getLocationIdNetCall();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; every item, including that one, still goes to
        // the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches products with the Network helper, with LocationID fixed at 2 rather than the stored
     * location. Each entry of data becomes a GetProductListModel added to the shared list in
     * place, so the adapter from onCreate only needs notifying.
     */
    private void getProductNetCall() {

        progressDialog.show();
        progressDialog.setCancelable(false);
        Uri.Builder builder = Uri.parse(Constant.SHOP_URL + "/api/v1/Store/GetProducts?").buildUpon();
        builder.appendQueryParameter("apiKey","YOUR_API_KEY");
        builder.appendQueryParameter("LocationID", "2");

        Network.networkCommunicate(HomeActivity.this, "", builder.build().toString(), new ResponseListener() {
            @Override
            public void listenResponse(JSONObject response) {

                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The list is cleared before Status is read, and the adapter is told at once.
                productArrayList.clear();
                productAdapter.notifyDataSetChanged();


                try {
                    // getBoolean throws JSONException if Status is missing or not a boolean; the
                    // catch below only prints it, leaving the list already cleared.
                    if (response.getBoolean("Status")) {
                        if (response.has("data")) {
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {

                                GetProductListModel model = new GetProductListModel();

                                JSONObject getData = data.getJSONObject(i);

                                // Every field uses a strict getter, so one entry with a missing or
                                // mistyped field throws, skipping the rest of the loop and the
                                // notify after it; the quantity key is read as Quntity and stored
                                // as a string.
                                model.setProductID(getData.getInt("ProductID"));
                                model.setPrice(getData.getInt("Price"));
                                model.setQuntity(getData.getString("Quntity"));
                                model.setDiscount(getData.getInt("Discount"));
                                model.setProductName(getData.getString("ProductName"));
                                model.setCategory(getData.getString("Category"));
                                model.setImgUrl(getData.getString("ImgUrl"));

                                productArrayList.add(model);

                            }
                            productAdapter.notifyDataSetChanged();

                        }
                    } else {
                        Constant.toast(HomeActivity.this, response.getString("Message"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void listenResponse(JSONArray response) throws JSONException {

            }

            @Override
            public void listenError(String message) {

                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }

                Constant.toast(HomeActivity.this, message);

            }
        });

    }


    /**
     * Fetches products for the given LocationID through Retrofit, with Gson mapping the reply into
     * ProductModel. On Android, Retrofit runs enqueue callbacks on the main thread, so they can
     * touch views directly.
     */
    private void getProductNetCall1(String LocationID) {

        //******************************************************Retrofit Used**************************************************//

        //Network Communication
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.SHOP_URL + "/api/v1/Store/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Hitting the Api
        ApiInterface apiService = mRetrofit.create(ApiInterface.class);

        Call<ProductModel> mCall = apiService.getProduct("YOUR_API_KEY", LocationID);

        mCall.enqueue(new retrofit2.Callback<ProductModel>() {
            @Override
            public void onResponse(Call<ProductModel> call, final Response<ProductModel> response) {
                // This is where a successful chain from getLocationIdNetCall ends, so the spinner
                // and dialog are closed here whatever the result.
                sw_refresh.setRefreshing(false);
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();

                }
                // The list is cleared before the status check, and the adapter is told at once,
                // so a failed request or a false Status leaves an empty list.
                productArrayList.clear();
                productAdapter.notifyDataSetChanged();

                if (response.isSuccessful()) {
                    ProductModel productModel = response.body();

                    if (productModel.isStatus()) {

                        // The field now points at the response's list, so the adapter from
                        // onCreate still holds the old list. A new adapter is therefore built on
                        // the new list, and later clear calls act on this new list.
                        productArrayList = productModel.getData();

                        productAdapter = new ProductAdapter(getApplicationContext(), productArrayList);
                        recyclerView.setAdapter(productAdapter);
                        productAdapter.notifyDataSetChanged();


                    } else {
                        Constant.toast(HomeActivity.this, productModel.getMessage());
                    }
                } else {
                    Constant.toast(HomeActivity.this, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<ProductModel> call, Throwable t) {
                // Covers transport failures such as no connection; the list is left as it was.
                Toast.makeText(HomeActivity.this, "Network Connection Error", Toast.LENGTH_LONG).show();
                sw_refresh.setRefreshing(false);

                if (progressDialog.isShowing() && progressDialog != null)

                {

                    progressDialog.dismiss();
                }


            }
        });
    }

    /**
     * First step of every load: looks up the LocationID for the stored state_id, saves it and
     * passes it to getProductNetCall1. The dialog and spinner are closed here only on the error
     * paths; on success they stay up until the product call finishes.
     */
    private void getLocationIdNetCall() {
        //******************************************************Retrofit Used**************************************************//
        if(refresh!=1) {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        //Network Communication
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.SHOP_URL + "/api/v1/Store/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Hitting the Api
        ApiInterface apiService = mRetrofit.create(ApiInterface.class);

        // LoginActivity saved state_id as an int when the city was validated. It is sent here as
        // its decimal string, so 7 becomes "7".
        Call<JsonObject> mCall = apiService.getLocationId("YOUR_API_KEY", String.valueOf(QuickStartPreferences.get_Int(HomeActivity.this, "state_id")));

        mCall.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    JsonObject responseObj = response.body();

                    // The body is read as a raw JsonObject, so Status, data and LocationID are
                    // pulled out by name; here data is a single object, not an array.
                    if (responseObj.get("Status").getAsBoolean()) {

                        if (responseObj.has("data")) {
                            JsonObject dataObj = responseObj.get("data").getAsJsonObject();
                            // LocationID is read as a string both for storage under location_id
                            // and for the product request, so a numeric 2 becomes "2".
                            QuickStartPreferences.setString(HomeActivity.this, "location_id",dataObj.get("LocationID").getAsString());

                            getProductNetCall1(dataObj.get("LocationID").getAsString());

                        }


                    } else {
                        // A false Status shows the server's Message and ends the chain, so the
                        // dialog and spinner are closed here.
                        Constant.toast(HomeActivity.this, responseObj.get("Message").getAsString());

                        sw_refresh.setRefreshing(false);
                        if (progressDialog.isShowing() && progressDialog != null)

                        {

                            progressDialog.dismiss();
                        }

                    }
                } else {
                    Constant.toast(HomeActivity.this, "Server Error");

                    sw_refresh.setRefreshing(false);

                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Toast.makeText(HomeActivity.this, "Network Connection Error", Toast.LENGTH_LONG).show();
                sw_refresh.setRefreshing(false);
                if (progressDialog.isShowing() && progressDialog != null)

                {

                    progressDialog.dismiss();
                }


            }
        });
    }
}
