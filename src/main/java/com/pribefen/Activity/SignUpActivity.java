/*
 * Runs a two-step sign-up with a name, a mobile number and a one-time PIN, then opens
 * StoreReportActivity. The first click of the submit button sends the name, the mobile number and
 * the saved city id to the register endpoint. If that succeeds, the OTP field is shown and the
 * name and mobile fields are locked. The OTP field's visibility is the state that routes each
 * later click to the verification endpoint. A verified reply saves the user in
 * QuickStartPreferences and passes on the product extras this activity was started with.
 */
package com.pribefen.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pribefen.Constant.Constant;
import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.CustomProgressDialog;
import com.pribefen.Network.Network;
import com.pribefen.Network.ResponseListener;
import com.pribefen.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    CustomProgressDialog progressDialog;

    EditText _edtMobileNo, _edtName, _edtOTP;
    Button _btnSubmit;

    TextInputLayout _tilName, _tilMobile, _tilOtp;
    private View view;
    /**
     * Product details read from the launching intent in onCreate; this activity never shows them
     * and only forwards them to StoreReportActivity after verification.
     */
    String getProductImage, getProductName, getProductQuantity;
    /**
     * Defaults to 0 when the launching intent carries no "price" extra.
     */
    int getProductPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed as the
        // action bar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign Up");


        progressDialog = new CustomProgressDialog(SignUpActivity.this, R.drawable.custom_progress_layout);

        _edtMobileNo = findViewById(R.id.edt_signUpActivity_mobileNo);
        _edtName = findViewById(R.id.edt_signUpActivity_name);
        _edtOTP = findViewById(R.id.edt_signUpActivity_otp);
        _btnSubmit = findViewById(R.id.btn_signUpActivity_submit);

        _tilName = findViewById(R.id.til_signUpActivity_name);
        _tilMobile = findViewById(R.id.til_signUpActivity_mobileNo);
        _tilOtp = findViewById(R.id.til_signUpActivity_otp);



        // Any extra the caller did not supply stays null and is forwarded as-is under the same
        // key.
        getProductImage = getIntent().getStringExtra("productImage");
        getProductName = getIntent().getStringExtra("name");
        getProductPrice = getIntent().getIntExtra("price", 0);
        getProductQuantity = getIntent().getStringExtra("quantity");

        // Attaches one watcher per field, once, so that typing clears the error shown by the
        // validation methods.
        removeError();


        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the clicked view in the field on every click.
                view = v;
                // The OTP layout is made visible only after a successful register reply, so until
                // then every click registers and after that every click verifies.
                if (_tilOtp.getVisibility() == View.VISIBLE) {
                    otpVerificationNetCall();
                } else {
                    signUpNetCall();
                }
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key.
        if (id == android.R.id.home ){
            onBackPressed();  // close this activity and return to the previous activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the name, then the mobile number, then network availability, and stops at the first
     * failure. Only emptiness is tested, so a single space passes. A failed network check returns
     * false without setting any field error. The OTP is read but not checked, because this runs
     * before the OTP field is shown.
     */
    private boolean checkValidation() {
        String name = _edtName.getText().toString();
        String mobileNo = _edtMobileNo.getText().toString();
        String otp = _edtOTP.getText().toString();


        //Check user name
        if (name.equals("")) {

            _tilName.setError("Please Enter the Name");
            _tilName.requestFocus();
            return false;
        }
        //Check mobile number
        else if (mobileNo.equals("")) {

            _tilMobile.setError("Please Enter the Mobile No");
            _tilMobile.requestFocus();
            return false;
        }

        else if (!Constant.isNetworkAvailable(SignUpActivity.this)) {
            return false;
        }

        return true;
    }

    /**
     * Same order as checkValidation, with the OTP check placed after the mobile number and before
     * the network check. For example, with a name and a mobile number but no PIN, only the OTP
     * layout gets an error and focus.
     */
    private boolean checkOTPValidation() {
        String name = _edtName.getText().toString();
        String mobileNo = _edtMobileNo.getText().toString();
        String otp = _edtOTP.getText().toString();


        //Check user name
        if (name.equals("")) {

            _tilName.setError("Please Enter the Name");
            _tilName.requestFocus();
            return false;
        }
        //Check mobile number
        else if (mobileNo.equals("")) {

            _tilMobile.setError("Please Enter the Mobile No");
            _tilMobile.requestFocus();
            return false;
        }

        else if (otp.equals("")) {

            _tilOtp.setError("Please Enter the Otp");
            _tilOtp.requestFocus();
            return false;
        }

        else if (!Constant.isNetworkAvailable(SignUpActivity.this)) {
            return false;
        }

        return true;
    }



    /**
     * Does nothing when validation fails. Otherwise it blocks the screen with the progress dialog
     * until one of the listener callbacks dismisses it.
     */
    private void signUpNetCall() {
        if(checkValidation()){
            progressDialog.show();
            // A non-cancelable dialog cannot be closed by the back key, so the user cannot
            // resubmit while the request is pending.
            progressDialog.setCancelable(false);

            // Uri.Builder appends each query parameter and encodes its value, so a name with
            // spaces is sent safely.
            Uri.Builder builder1 = Uri.parse(Constant.GROCER_URL + "/api/v1/Store/userRegister?").buildUpon();

            builder1.appendQueryParameter("apiKey", "YOUR_API_KEY");
            builder1.appendQueryParameter("Name", _edtName.getText().toString());
            builder1.appendQueryParameter("mobile", _edtMobileNo.getText().toString());
            // The city id comes from the "city_id" preference and is sent as its decimal string.
            builder1.appendQueryParameter("CityID", String.valueOf(QuickStartPreferences.get_Int(SignUpActivity.this, "city_id")));

            Network.networkCommunicate(SignUpActivity.this, "", builder1.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {

                    try {
                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // If "Status" is missing, getBoolean throws, and the catch only prints the
                        // stack trace. The dialog is already dismissed by then, so the user sees
                        // no message.
                        boolean status = response.getBoolean("Status");

                        if (status) {
                            Constant.toast(SignUpActivity.this, response.getString("Message"));
                            // Showing the OTP layout switches the submit button to the
                            // verification step for all later clicks.
                            _tilOtp.setVisibility(View.VISIBLE);
                            _edtName.setEnabled(false);
                            _edtMobileNo.setEnabled(false);
                            // Turning off focus as well as enabled keeps the name and number that
                            // were registered from being changed before verification.
                            _edtName.setFocusable(false);
                            _edtMobileNo.setFocusable(false);
                        } else {
                            // On a false status the fields stay editable and the OTP stays hidden,
                            // so the user can correct the input and submit again.
                            Constant.toast(SignUpActivity.this, response.getString("Message"));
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
                    // Shows the error text supplied by Network as a toast.
                    Constant.toast(SignUpActivity.this, response);
                }
            });

        }
    }



    /**
     * Sends the locked mobile number and the typed PIN. It runs only after registration, so the
     * name and mobile fields still hold the values that were registered.
     */
    private void otpVerificationNetCall() {
            if(checkOTPValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);

            Uri.Builder builder1 = Uri.parse(Constant.GROCER_URL + "/api/v1/Store/GetVerification?").buildUpon();

            builder1.appendQueryParameter("apiKey", "YOUR_API_KEY");
            builder1.appendQueryParameter("mobile", _edtMobileNo.getText().toString());
            builder1.appendQueryParameter("PIN", _edtOTP.getText().toString());


            Network.networkCommunicate(SignUpActivity.this, "", builder1.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {

                    try {
                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        boolean status = response.getBoolean("Status");

                        if (status) {

                            // Saves the "state" flag and the user's name and mobile number in
                            // preferences before leaving.
                            QuickStartPreferences.set_Boolean(SignUpActivity.this, "state", true);
                            QuickStartPreferences.setString(SignUpActivity.this, "user_name", _edtName.getText().toString());
                            QuickStartPreferences.setString(SignUpActivity.this, "user_mobile", _edtMobileNo.getText().toString());

                            Constant.toast(SignUpActivity.this, response.getString("Message"));

                            // Forwards the product extras under the same keys StoreReportActivity
                            // reads, including the int price.
                            Intent intent = new Intent(SignUpActivity.this, StoreReportActivity.class);
                            intent.putExtra("name", getProductName);
                            intent.putExtra("price", getProductPrice);
                            intent.putExtra("quantity", getProductQuantity);
                            intent.putExtra("productImage", getProductImage);
                            startActivity(intent);
                            // Finishing removes the sign-up screen from the back stack, so going
                            // back from the store list skips it.
                            finish();

                        } else {
                            // On a rejected PIN the OTP field stays visible, so the next click
                            // tries verification again.
                            Constant.toast(SignUpActivity.this, response.getString("Message"));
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
                    Constant.toast(SignUpActivity.this, response);
                }
            });

        }
    }


    /**
     * Each watcher clears its layout's error once the field has any text. Deleting the text again
     * does not bring the error back; it reappears only on the next validation.
     */
    public void removeError() {

        _edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtName.getText().toString().length() > 0) {
                    _tilName.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtMobileNo.getText().toString().length() > 0) {
                    _tilMobile.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtOTP.getText().toString().length() > 0) {
                    _tilOtp.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
