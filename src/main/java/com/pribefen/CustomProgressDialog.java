/*
 * Builds a dialog whose whole content is one ImageView of the given drawable, with no title and a
 * transparent window so only the image shows.
 */
package com.pribefen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

/**
 * Untitled dialog that shows the given drawable while a load runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int drawableId) {
        super(context);
        // Must come before setContentView; Android rejects a window feature request made after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableId);
        setContentView(imageView);
    }
}
