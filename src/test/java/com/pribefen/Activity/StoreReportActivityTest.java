/*
 * Opens StoreReportActivity with product extras and a saved location id. The header must show the
 * product, the store list must fill from the server and the image must load. A refresh at a
 * location with no stores must show a toast and leave the list with no rows.
 */
package com.pribefen.Activity;

import static com.pribefen.Activity.HomeActivityTest.bind;
import static com.pribefen.Activity.HomeActivityTest.refresh;
import static com.pribefen.Activity.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
public class StoreReportActivityTest extends StoreServerTest {

    @Test
    public void showsTheProductAndTheStoresOfTheSavedLocation() throws Exception {
        // The server has two stores for location "10".
        QuickStartPreferences.setString(RuntimeEnvironment.getApplication(), "location_id", "10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreReportActivity.class)
                .putExtra("name", "Rice").putExtra("price", 45)
                .putExtra("quantity", "1 kg").putExtra("productImage", "/images/rice.png");
        StoreReportActivity activity = Robolectric.buildActivity(StoreReportActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();

        assertEquals("Rice", text(screen, R.id.tv_storeReport_productName));
        assertEquals("Rs 45", text(screen, R.id.tv_storeReport_productPrice));
        assertEquals("1 kg", text(screen, R.id.tv_storeReport_productQuantity));
        final ImageView image = activity.findViewById(R.id.iv_storeReport_productImage);
        final RecyclerView list = activity.findViewById(R.id.recyclerView_productReport);

        // The store list and the Picasso image both load off the main thread, so the test waits
        // for both.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && image.getDrawable() != null);
        // Position 1 is the second store, "Daily Needs".
        View row = bind(list, 1);
        assertEquals("Daily Needs", text(row, R.id.tv_store_name));
        assertEquals("FC Road, Pune", text(row, R.id.tv_store_address));
        assertEquals("9800000002", text(row, R.id.tv_store_phone));

        // Location "30" has no stores; the refresh reads the saved value again.
        QuickStartPreferences.setString(activity, "location_id", "30");
        refresh(activity.findViewById(R.id.sw_refresh_productReport));
        waitFor(() -> "No stores at this location".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the pending layout pass run, so the emptied adapter's change reaches the child
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }
}
