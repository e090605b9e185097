/*
 * Shows one product's name, price, quantity and image from the launching intent, with a list of
 * stores for the location id saved in preferences. onCreate sets up the toolbar and calls
 * initializationView, which binds the views, attaches the adapter and starts the first Retrofit
 * load. A swipe-to-refresh runs the same load again and uses the refresh flag to swap the blocking
 * progress dialog for the swipe indicator. A second loader, getStoreNetCall, fetches the same
 * endpoint through the Network helper and parses the JSON by hand.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribefen.Adapter.StoreAdapter;
import com.pribefen.Constant.Constant;
import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.CustomProgressDialog;
import com.pribefen.Interface.ApiInterface;
import com.pribefen.Model.GetStoreListModel;
import com.pribefen.Model.StoreModel;
import com.pribefen.Network.Network;
import com.pribefen.Network.ResponseListener;
import com.pribefen.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StoreReportActivity extends AppCompatActivity {

    CustomProgressDialog progressDialog;
    TextView _tvProductName, _tvProductPrice, _tvProductQuantity;
    String getProductImage, getProductName, getProductQuantity;
    int getProductPrice;
    ImageView _ivProductImage;
    private RecyclerView recyclerView;
    StoreAdapter storeAdapter;
    SwipeRefreshLayout sw_refresh;
    /**
     * Starts at 0 and is set to 1 by the first swipe. Nothing shown resets it, so every load after
     * the first swipe skips the progress dialog.
     */
    int refresh = 0;

    /**
     * Backs the adapter. The Retrofit success path replaces this reference with the model's list
     * instead of filling the existing one.
     */
    public ArrayList<GetStoreListModel> storeArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_report);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Store");

        initializationView();


    }



    /**
     * Must run after setContentView because every findViewById here depends on that layout.
     */
    public void initializationView() {
        _tvProductName = findViewById(R.id.tv_storeReport_productName);
        _tvProductPrice = findViewById(R.id.tv_storeReport_productPrice);
        _tvProductQuantity = findViewById(R.id.tv_storeReport_productQuantity);
        _ivProductImage = findViewById(R.id.iv_storeReport_productImage);

        getProductImage = getIntent().getStringExtra("productImage");
        getProductName = getIntent().getStringExtra("name");
        // A missing "price" extra reads as 0, so the price label shows "Rs 0".
        getProductPrice = getIntent().getIntExtra("price", 0);
        getProductQuantity = getIntent().getStringExtra("quantity");


        _tvProductName.setText(getProductName);
        // A price extra of 120 displays as "Rs 120".
        _tvProductPrice.setText("Rs " + getProductPrice);
        _tvProductQuantity.setText(getProductQuantity);


        if (!getProductImage.equals("")) {
            // The image extra is treated as a path appended to GROCER_URL, and Picasso loads it
            // asynchronously into the image view.
            Picasso.with(StoreReportActivity.this)
                    .load(Constant.GROCER_URL + getProductImage)
                    .into(_ivProductImage);
        }

        progressDialog = new CustomProgressDialog(StoreReportActivity.this, R.drawable.custom_progress_layout);

        recyclerView = findViewById(R.id.recyclerView_productReport);
        // The adapter first wraps the empty list; a successful Retrofit reply later installs a new
        // adapter.
        storeAdapter = new StoreAdapter(StoreReportActivity.this, storeArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(StoreReportActivity.this));
        recyclerView.setAdapter(storeAdapter);
        // Turns off nested scrolling for the list.
        recyclerView.setNestedScrollingEnabled(false);

        sw_refresh = findViewById(R.id.sw_refresh_productReport);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the load so that getStoreNetCall1 skips the progress
                // dialog. The swipe indicator is turned off again in both Retrofit callbacks.
                refresh = 1;
                getStoreNetCall1();
                sw_refresh.setRefreshing(true);
            }
        });


        // The first load runs with refresh still 0, so it shows the blocking progress dialog.
        getStoreNetCall1();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();  // close this activity and return to the previous activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Uses the same endpoint and parameters as the Retrofit loader, but fills storeArrayList in
     * place from the "data" array and notifies the existing adapter.
     */
    private void getStoreNetCall() {
        progressDialog.show();
        progressDialog.setCancelable(false);

        Uri.Builder builder1 = Uri.parse(Constant.GROCER_URL + "/api/v1/Store/GetStoreList?").buildUpon();

        builder1.appendQueryParameter("apiKey", "YOUR_API_KEY");
        builder1.appendQueryParameter("LocationID", QuickStartPreferences.getString(StoreReportActivity.this, "location_id"));

        Network.networkCommunicate(StoreReportActivity.this, "", builder1.build().toString(), new ResponseListener() {
            @Override
            public void listenResponse(JSONObject response) {

                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The list is emptied and the adapter told before the status is read, so a false
                // status or a parse error leaves an empty list on screen.
                storeArrayList.clear();
                storeAdapter.notifyDataSetChanged();

                try {

                    boolean status = response.getBoolean("Status");
                    if (status) {
                        if (response.has("data")) {
                            JSONArray jsonArray = response.getJSONArray("data");

                            // Each array element becomes one GetStoreListModel. Any missing key
                            // throws JSONException and ends the loop in the catch below, so the
                            // final notify is skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GetStoreListModel storeList = new GetStoreListModel();

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                storeList.setStoreID(jsonObject.getInt("StoreID"));
                                storeList.setLoginID(jsonObject.getInt("LoginID"));
                                storeList.setStoreName(jsonObject.getString("StoreName"));
                                storeList.setEmail(jsonObject.getString("Email"));
                                storeList.setPhone(jsonObject.getString("Phone"));
                                storeList.setAddress(jsonObject.getString("Address"));
                                storeList.setImgUrl(jsonObject.getString("ImgUrl"));
                                storeList.setAttachment(jsonObject.getString("Attachment"));
                                storeArrayList.add(storeList);

                            }
                            storeAdapter.notifyDataSetChanged();
                        }

                    } else {
                        Constant.toast(StoreReportActivity.this, response.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void listenResponse(JSONArray response) throws JSONException {
            }

            @Override
            public void listenError(String response) {
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                Constant.toast(StoreReportActivity.this, response);
            }
        });

    }

    /**
     * Builds a new Retrofit instance on every call with a base URL ending in "/api/v1/Store/",
     * then enqueues ApiInterface.getStore with the key and the saved "location_id". The callbacks
     * run later, after this method has returned.
     */
    private void getStoreNetCall1() {
        if (refresh != 1) {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        Retrofit retrofit;

        //Creating retrofit object
        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.GROCER_URL + "/api/v1/Store/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Creating a ApiInterface instance
        ApiInterface apiService = retrofit.create(ApiInterface.class);

        //  creating a call object from the apiService
        Call<StoreModel> call = apiService.getStore("YOUR_API_KEY", QuickStartPreferences.getString(StoreReportActivity.this, "location_id"));

        //enqueue method to add call in retrofit queue
        call.enqueue(new Callback<StoreModel>() {
            @Override
            public void onResponse(Call<StoreModel> call, Response<StoreModel> response) {
                // The swipe indicator is stopped in both onResponse and onFailure, whatever the
                // outcome.
                sw_refresh.setRefreshing(false);
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Cleared before the response is checked, so an unsuccessful reply leaves no
                // stores in the field's list, and the adapter is told at once.
                storeArrayList.clear();
                storeAdapter.notifyDataSetChanged();

                // Get the Response From the Response Body
                if (response.isSuccessful()) {
                    StoreModel storeModel = response.body();
                    // The status flag comes from the parsed body; a false status shows the
                    // server's message and leaves the list empty.
                    if (storeModel.isStatus()) {

                        // The field now points at the model's list, so the old adapter still holds
                        // the cleared list. A new adapter bound to the new list is set on the
                        // RecyclerView for that reason.
                        storeArrayList = storeModel.getData();

                        storeAdapter = new StoreAdapter(getApplicationContext(), storeArrayList);
                        recyclerView.setAdapter(storeAdapter);
                        storeAdapter.notifyDataSetChanged();


                    } else {
                        Constant.toast(StoreReportActivity.this, storeModel.getMessage());
                    }
                } else {
                    // A non-2xx HTTP status reaches here, and the list has already been cleared
                    // above.
                    Constant.toast(StoreReportActivity.this, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<StoreModel> call, Throwable t) {
                // Transport or conversion failures arrive here. The list is not cleared on this
                // path, so the stores shown before stay on screen.
                sw_refresh.setRefreshing(false);
                Toast.makeText(StoreReportActivity.this, "Network Connection Error", Toast.LENGTH_LONG).show();
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        });
    }


}
