/*
 * Lets the user pick a city, either by typing into an autocomplete field or from a dialog list,
 * and opens HomeActivity once the choice matches a city from the server. getCityNetCall loads the
 * cities at startup into getCityArrayList, and setCity derives cityList from it; cityList feeds
 * both the autocomplete adapter and the picker dialog. On login, checkValidation calls
 * getCityName, which stores the matching city's name, city ID and state ID in
 * QuickStartPreferences, where HomeActivity later reads state_id. getcityNetCall loads the same
 * list through the Network helper with hand-written JSON parsing.
 */
package com.pribefen.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribefen.Adapter.MySimpleArrayAdapter;
import com.pribefen.Constant.Constant;
import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.CustomProgressDialog;
import com.pribefen.Interface.ApiInterface;
import com.pribefen.Model.CityModel;
import com.pribefen.Model.GetCityListModel;
import com.pribefen.Network.Network;
import com.pribefen.Network.ResponseListener;
import com.pribefen.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    AutoCompleteTextView _actv;
    Button _btnLogin;
    ArrayAdapter<String> cityAdapter;
    /**
     * Cities from the last successful load. getCityName searches it for an exact name match, so it
     * must be filled before login can pass.
     */
    ArrayList<GetCityListModel> getCityArrayList = new ArrayList<>();
    /**
     * Display names in the same order as getCityArrayList, rebuilt by setCity, so a row index from
     * the dialog names the same city in both lists.
     */
    List<String> cityList = new ArrayList<>();
    CustomProgressDialog progressDialog;
    ImageView _ivCityList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().hide();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _actv = findViewById(R.id.autoCompleteTextView);
        _ivCityList = findViewById(R.id.iv_loginActivity_cityList);
        // A threshold of 1 makes suggestions appear after the first typed character.
        _actv.setThreshold(1);
        _btnLogin = findViewById(R.id.btn_login);

        _btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkValidation also saves the chosen city's IDs, so HomeActivity starts with
                // state_id already stored.
                if (checkValidation()) {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Cities load as soon as the screen opens. Until the reply arrives, cityList is empty, so
        // the picker dialog shows no rows and validation cannot pass.
        getCityNetCall();

        _ivCityList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertdialog();

            }
        });

    }

    /**
     * Returns true only when the field is non-empty, the text exactly matches a loaded city name
     * (case-sensitive, untrimmed) and Constant.isNetworkAvailable reports a connection. For
     * example, "paris" fails against a loaded "Paris". A failed network check returns false
     * without setting an error on the field.
     */
    private boolean checkValidation() {

        String city = _actv.getText().toString();

        if (city.equals("")) {
            _actv.setError("Please Enter the City");
            _actv.requestFocus();
            return false;
        } else {
            if (!getCityName(city)) {
                _actv.setError("Please Enter the Correct City Name");
                _actv.requestFocus();
                return false;
            }
        }
        if (Constant.isNetworkAvailable(this)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Loads cities through the Network helper, parsing each data entry field by field into
     * getCityArrayList and calling setCity after the loop. A missing or mistyped field throws
     * JSONException, which is only printed, so setCity is skipped.
     */
    private void getcityNetCall() {

        progressDialog.show();
        progressDialog.setCancelable(false);
        Uri.Builder builder = Uri.parse(Constant.SHOP_URL + "/api/v1/Store/GetCity?").buildUpon();
        builder.appendQueryParameter("apiKey","YOUR_API_KEY");

        Network.networkCommunicate(LoginActivity.this, "", builder.build().toString(), new ResponseListener() {
            @Override
            public void listenResponse(JSONObject response) {

                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Cleared before Status is checked, so a false Status leaves no cities to validate
                // against.
                getCityArrayList.clear();


                try {
                    if (response.getBoolean("Status")) {
                        if (response.has("data")) {
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {

                                GetCityListModel model = new GetCityListModel();

                                JSONObject getData = data.getJSONObject(i);

                                model.setCityID(getData.getInt("CityID"));
                                model.setStateID(getData.getInt("StateID"));
                                model.setCityName(getData.getString("CityName"));

                                getCityArrayList.add(model);

                            }
                            setCity();

                        }
                    } else {
                        Constant.toast(LoginActivity.this, response.getString("Message"));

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

                Constant.toast(LoginActivity.this, message);

            }
        });

    }

    /**
     * Rebuilds cityList as a new list rather than clearing the old one, then binds a fresh
     * ArrayAdapter to the autocomplete field. The picker dialog sees the new list because it reads
     * the field each time it opens.
     */
    public void setCity() {
        cityList = new ArrayList<>();
        for (int i = 0; i < getCityArrayList.size(); i++) {
            cityList.add(getCityArrayList.get(i).getCityName());
        }

        cityAdapter = new ArrayAdapter<>(LoginActivity.this,
                android.R.layout.select_dialog_item,cityList);
        _actv.setAdapter(cityAdapter);
    }

    /**
     * Linear search for the first exact match. On a hit it writes city_name, city_id and state_id
     * to preferences and returns true; otherwise nothing is written and it returns false. With
     * duplicate names, the first entry wins.
     */
    public boolean getCityName(String city) {
        String name = "";
        boolean flag = false;

        for (int i = 0; i < getCityArrayList.size(); i++) {
            if (city.equals(getCityArrayList.get(i).getCityName())) {

                name = getCityArrayList.get(i).getCityName();
                int cityId = getCityArrayList.get(i).getCityID();
                int stateid = getCityArrayList.get(i).getStateID();

                QuickStartPreferences.setString(LoginActivity.this, "city_name", name);
                QuickStartPreferences.set_Int("city_id", cityId, LoginActivity.this);
                QuickStartPreferences.set_Int("state_id", stateid, LoginActivity.this);
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Builds the picker from the current cityList each time it is called. Choosing a row only
     * copies that name into the autocomplete field and closes the dialog; validation still happens
     * on the login button.
     */
    public void Alertdialog() {

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.city_dialog, null);
        ListView listView = dialogView.findViewById(R.id.imv_list);

        TextView alertText = dialogView.findViewById(R.id.txv_alerttitle_1);
        alertText.setText("Select the City");

        listView.setAdapter(new MySimpleArrayAdapter(this, cityList));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        final AlertDialog dialog = dialogBuilder.create();


        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positionList, long id) {

                // positionList is used as an index into cityList, the list passed to the dialog's
                // adapter.
                _actv.setText(cityList.get(positionList));

                dialog.dismiss();

            }
        });
    }


    /**
     * Loads cities through Retrofit, with Gson mapping the reply into CityModel. On a true Status
     * the model's list replaces getCityArrayList and setCity rebuilds the names and the
     * autocomplete adapter.
     */
    private void getCityNetCall() {

        //******************************************************Retrofit Used**************************************************//
        progressDialog.show();
        progressDialog.setCancelable(false);

        //Network Communication
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.SHOP_URL + "/api/v1/Store/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Hitting the Api
        ApiInterface apiService = mRetrofit.create(ApiInterface.class);
        Call<CityModel> mCall = apiService.getCity("YOUR_API_KEY");

        mCall.enqueue(new retrofit2.Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, final Response<CityModel> response) {
                if (progressDialog.isShowing() && progressDialog != null)

                {


                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {

                    CityModel cityModel = response.body();
                    // Cleared before Status is checked, so after a false Status every login
                    // attempt fails the city-name check.
                    getCityArrayList.clear();
                    if (cityModel.isStatus()) {

                        getCityArrayList = cityModel.getData();
                        //setCity
                        setCity();

                    } else {
                        Constant.toast(LoginActivity.this, cityModel.getMessage());
                    }
                } else {
                    Constant.toast(LoginActivity.this, "Server Error");
                }
            }

            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                // On a transport failure any earlier city list is kept; at startup it is still
                // empty.
                Toast.makeText(LoginActivity.this, "Network Connection Error", Toast.LENGTH_LONG).show();
                if (progressDialog.isShowing() && progressDialog != null)

                {


                    progressDialog.dismiss();
                }
            }
        });
    }

}
