/*
 * Shows each GetProductListModel as a row with its name, "Rs " price, quantity and an image that
 * Picasso loads from GROCER_URL plus the product's image path. The list is held by reference, so
 * the owner must call a notify method after changing it. A row tap reads the saved "state" flag
 * when the tap happens, not when the row is bound. It then starts the chosen screen with the
 * product's four fields as extras.
 */
package com.pribefen.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribefen.Activity.SignUpActivity;
import com.pribefen.Activity.StoreReportActivity;
import com.pribefen.Constant.Constant;
import com.pribefen.Constant.QuickStartPreferences;
import com.pribefen.Model.GetProductListModel;
import com.pribefen.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Product rows. A tap opens SignUpActivity with the product, or StoreReportActivity once the user
 * is verified ("state" saved true).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Used both to load images and to start the next screen.
     */
    Context context;
    ArrayList<GetProductListModel> productArrayList;

    public ProductAdapter(Context context, ArrayList<GetProductListModel> productArrayList) {
        this.context = context;
        this.productArrayList = productArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GetProductListModel product = productArrayList.get(position);

        holder._tvName.setText(product.getProductName());
        // Price is an int, so string concatenation gives, for example, 120 → "Rs 120".
        holder._tvPrice.setText("Rs " + product.getPrice());
        holder._tvQuantity.setText(product.getQuntity());
        // The image path is appended to the host as it stands, so "/images/oil.png" becomes
        // GROCER_URL + "/images/oil.png".
        Picasso.with(context)
                .load(Constant.GROCER_URL + product.getImgUrl())
                .into(holder._ivImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "state" reads false when it was never saved, so a new user goes to
                // SignUpActivity.
                Class<?> next = QuickStartPreferences.get_Boolean(context, "state") ? StoreReportActivity.class : SignUpActivity.class;
                Intent intent = new Intent(context, next);
                // These extra keys must match what SignUpActivity and StoreReportActivity read;
                // price goes as an int extra.
                intent.putExtra("name", product.getProductName());
                intent.putExtra("price", product.getPrice());
                intent.putExtra("quantity", product.getQuntity());
                intent.putExtra("productImage", product.getImgUrl());
                // HomeActivity may build this adapter with the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    /**
     * Holds the four views, found once per inflated row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView _ivImage;
        TextView _tvName, _tvPrice, _tvQuantity;

        ViewHolder(View itemView) {
            super(itemView);
            _ivImage = itemView.findViewById(R.id.iv_product_image);
            _tvName = itemView.findViewById(R.id.tv_product_name);
            _tvPrice = itemView.findViewById(R.id.tv_product_price);
            _tvQuantity = itemView.findViewById(R.id.tv_product_quantity);
        }
    }
}
