/*
 * Drives HomeActivity against the server that StoreServerTest starts. A saved state id leads to a
 * saved location id and a product list. A row tap opens SignUpActivity, or StoreReportActivity
 * once "state" is true, with the product's extras. A failed lookup shows a toast, and a refresh
 * that finds no products empties the list and notifies its observers. StoreReportActivityTest
 * reuses the static helpers bind, text and refresh.
 */
package com.pribefen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribefen.Constant.Constant;
import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.R;
import com.pribefen.StoreServerTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends StoreServerTest {

    @Test
    public void listsTheProductsOfTheSavedStateAndATapOpensSignUpThenTheStores() throws Exception {
        // The server maps state 1 to location "10", which has two products.
        QuickStartPreferences.set_Int("state_id", 1, RuntimeEnvironment.getApplication());
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView_imageGallery);

        // The load finishes on another thread, so the looper runs until both products are in the
        // adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("10", QuickStartPreferences.getString(activity, "location_id"));
        // Position 1 is the second product, "Sunflower Oil".
        View row = bind(list, 1);
        assertEquals("Sunflower Oil", text(row, R.id.tv_product_name));
        assertEquals("Rs 120", text(row, R.id.tv_product_price));
        assertEquals("1 L", text(row, R.id.tv_product_quantity));

        // "state" was never saved and reads false, so this tap opens SignUpActivity.
        row.performClick();
        Intent signUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("Sunflower Oil", signUp.getStringExtra("name"));
        // Price travels as an int extra, so it is read with getIntExtra.
        assertEquals(120, signUp.getIntExtra("price", 0));
        assertEquals("1 L", signUp.getStringExtra("quantity"));
        assertEquals("/images/oil.png", signUp.getStringExtra("productImage"));

        // The flag is read on each tap, so the same bound row now opens StoreReportActivity.
        QuickStartPreferences.set_Boolean(activity, "state", true);
        row.performClick();
        Intent stores = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreReportActivity.class.getName(), stores.getComponent().getClassName());
        assertEquals("Sunflower Oil", stores.getStringExtra("name"));
    }

    @Test
    public void aStateWithNoLocationToastsTheMessageAndNoServerToastsANetworkError() throws Exception {
        // The server has no location for state 9, and its message is what gets toasted.
        QuickStartPreferences.set_Int("state_id", 9, RuntimeEnvironment.getApplication());
        Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> "No location for this state".equals(ShadowToast.getTextOfLatestToast()));

        // Port 1 on the loopback address refuses connections, so the lookup fails before any reply
        // arrives.
        Constant.SHOP_URL = "http://127.0.0.1:1";
        Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> "Network Connection Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefreshThatFindsNoProductsEmptiesTheShownList() throws Exception {
        QuickStartPreferences.set_Int("state_id", 1, RuntimeEnvironment.getApplication());
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView_imageGallery);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A one-element array lets the anonymous observer set a flag that the test can read.
        final boolean[] told = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });

        // State 3 resolves to a location that has no products.
        QuickStartPreferences.set_Int("state_id", 3, activity);
        refresh(activity.findViewById(R.id.sw_refresh_imageGallery));
        waitFor(() -> "No products at this location".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        // Emptying the list without a notify call would leave stale rows on screen.
        assertTrue("the list was emptied without telling the RecyclerView", told[0]);
    }

    /** Runs the screen's swipe-to-refresh listener, as the pull gesture does. */
    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it; this
        // helper depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static View bind(RecyclerView list, int position) {
        // A detached RecyclerView creates no view holders until it is measured and laid out;
        // without this step findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
