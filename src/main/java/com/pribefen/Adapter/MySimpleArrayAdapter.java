package com.pribefen.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pribefen.R;

import java.util.List;

/**
 * City names for the "Select the City" dialog, one row each.
 */
public class MySimpleArrayAdapter extends ArrayAdapter<String> {

    public MySimpleArrayAdapter(Context context, List<String> values) {
        super(context, R.layout.row_city, values);
    }
}
