/*
 * Follows SignUpActivity's two steps against the server. Step one checks the name, then the mobile
 * number, and registers; on success it shows the OTP field and locks the first two fields. Step
 * two checks the OTP and toasts the server's message on a wrong PIN. On the right PIN it saves the
 * user and "state" true, starts StoreReportActivity with the product extras and finishes. If the
 * host cannot be reached, the screen stays on step one.
 */
package com.pribefen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.pribefen.Constant.Constant;
import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.R;
import com.pribefen.StoreServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends StoreServerTest {

    /**
     * Gives the screen the same four extras a ProductAdapter tap sends, so the forwarding at the
     * end can be checked.
     */
    private SignUpActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
                .putExtra("name", "Rice").putExtra("price", 45)
                .putExtra("quantity", "1 kg").putExtra("productImage", "/images/rice.png");
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    @Test
    public void registersThenRefusesAWrongPinAndOpensTheStoresOnTheRightOne() throws Exception {
        SignUpActivity activity = start();
        EditText name = activity.findViewById(R.id.edt_signUpActivity_name);
        EditText mobile = activity.findViewById(R.id.edt_signUpActivity_mobileNo);
        EditText otp = activity.findViewById(R.id.edt_signUpActivity_otp);
        TextInputLayout nameLayout = activity.findViewById(R.id.til_signUpActivity_name);
        TextInputLayout mobileLayout = activity.findViewById(R.id.til_signUpActivity_mobileNo);
        final TextInputLayout otpLayout = activity.findViewById(R.id.til_signUpActivity_otp);
        View submit = activity.findViewById(R.id.btn_signUpActivity_submit);

        // Step 1: each empty field is named, typing clears its error, then the user registers.
        submit.performClick();
        assertEquals("Please Enter the Name", nameLayout.getError().toString());
        name.setText("Asha");
        // Setting the text alone clears the name error, so the screen reacts to edits and not only
        // to submit.
        assertNull(nameLayout.getError());
        submit.performClick();
        assertEquals("Please Enter the Mobile No", mobileLayout.getError().toString());
        mobile.setText("9800012345");
        submit.performClick();
        // The register reply arrives on another thread, so the looper runs until the OTP field
        // shows.
        waitFor(() -> otpLayout.getVisibility() == View.VISIBLE);
        assertEquals("PIN sent to 9800012345", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isEnabled());
        assertFalse(mobile.isEnabled());

        // Step 2: an empty OTP is named, a wrong PIN toasts the server's message and stays.
        submit.performClick();
        assertEquals("Please Enter the Otp", otpLayout.getError().toString());
        // The server issues the PIN, so the test asks it for the one sent to this number.
        String pin = server.pinFor("9800012345");
        // Picks a PIN sure to differ: if the real one is "0000" it types "1111", otherwise it
        // types "0000".
        otp.setText(pin.equals("0000") ? "1111" : "0000");
        submit.performClick();
        waitFor(() -> "Wrong PIN".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong PIN keeps the screen open for another try.
        assertFalse(activity.isFinishing());

        otp.setText(pin);
        submit.performClick();
        // The screen ends only after the server confirms the PIN, hence the wait.
        waitFor(activity::isFinishing);
        assertTrue(QuickStartPreferences.get_Boolean(activity, "state"));
        assertEquals("Asha", QuickStartPreferences.getString(activity, "user_name"));
        assertEquals("9800012345", QuickStartPreferences.getString(activity, "user_mobile"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Rice", next.getStringExtra("name"));
        assertEquals(45, next.getIntExtra("price", 0));
        assertEquals("1 kg", next.getStringExtra("quantity"));
        assertEquals("/images/rice.png", next.getStringExtra("productImage"));
    }

    @Test
    public void anUnreachableServerToastsTheErrorAndKeepsStepOne() throws Exception {
        // Port 1 on the loopback address refuses connections. Only GROCER_URL changes, so the
        // sign-up calls go to that host.
        Constant.GROCER_URL = "http://127.0.0.1:1";
        SignUpActivity activity = start();
        ((EditText) activity.findViewById(R.id.edt_signUpActivity_name)).setText("Asha");
        ((EditText) activity.findViewById(R.id.edt_signUpActivity_mobileNo)).setText("9800012345");
        activity.findViewById(R.id.btn_signUpActivity_submit).performClick();

        waitFor(() -> "Network Connection Error".equals(ShadowToast.getTextOfLatestToast()));
        // The OTP field is still hidden, as it was before any submit.
        assertEquals(View.GONE, activity.findViewById(R.id.til_signUpActivity_otp).getVisibility());
    }
}
