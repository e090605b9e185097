/*
 * Walks through LoginActivity's city flow. Cities load from the server into the field's
 * suggestions and into the "Select the City" dialog, and a pick in the dialog fills the field and
 * closes the dialog. Login refuses an empty or unknown name. For a loaded city it saves the name,
 * city id and state id and opens HomeActivity.
 */
package com.pribefen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.R;
import com.pribefen.StoreServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StoreServerTest {

    @Test
    public void loadsCitiesPicksOneFromTheDialogAndLogsIn() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertFalse(activity.getSupportActionBar().isShowing());
        final AutoCompleteTextView city = activity.findViewById(R.id.autoCompleteTextView);

        // The loaded cities become the suggestions.
        waitFor(() -> city.getAdapter() != null);
        // The server returns three cities; index 1 is "Nagpur".
        assertEquals(3, city.getAdapter().getCount());
        assertEquals("Nagpur", city.getAdapter().getItem(1));

        // The dialog lists the cities and a pick fills the field.
        activity.findViewById(R.id.iv_loginActivity_cityList).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select the City", ((TextView) dialog.findViewById(R.id.txv_alerttitle_1)).getText().toString());
        ListView list = dialog.findViewById(R.id.imv_list);
        // Builds the third row straight from the dialog's adapter, without laying out the list.
        TextView row = (TextView) list.getAdapter().getView(2, null, list);
        assertEquals("Indore", row.getText().toString());
        // Position 2 and id 2 both point at "Indore".
        list.performItemClick(row, 2, 2);
        assertEquals("Indore", city.getText().toString());
        assertFalse(dialog.isShowing());

        // Empty and unknown names are refused, a loaded city is saved and opens HomeActivity.
        city.setText("");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter the City", city.getError().toString());
        // "Mumbai" is not among the loaded cities, so it gets its own error and no screen starts.
        city.setText("Mumbai");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter the Correct City Name", city.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        city.setText("Indore");
        activity.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Indore", QuickStartPreferences.getString(activity, "city_name"));
        // Indore's ids come from the city reply: city 3 in state 2. HomeActivity later reads this
        // state id.
        assertEquals(3, QuickStartPreferences.get_Int(activity, "city_id"));
        assertEquals(2, QuickStartPreferences.get_Int(activity, "state_id"));
    }
}
