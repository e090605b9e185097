/*
 * Binds each GetStoreListModel to a row_store row that shows its name, address and phone; the rows
 * have no click handling. The list is kept by reference, so changes to it appear only after the
 * owner notifies the adapter.
 */
package com.pribefen.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribefen.Model.GetStoreListModel;
import com.pribefen.R;

import java.util.ArrayList;

/**
 * Store rows: name, address and phone.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    ArrayList<GetStoreListModel> storeArrayList;

    public StoreAdapter(Context context, ArrayList<GetStoreListModel> storeArrayList) {
        this.storeArrayList = storeArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_store, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always within 0..size-1, as reported by getItemCount.
        GetStoreListModel store = storeArrayList.get(position);

        holder._tvName.setText(store.getStoreName());
        holder._tvAddress.setText(store.getAddress());
        holder._tvPhone.setText(store.getPhone());
    }

    @Override
    public int getItemCount() {
        return storeArrayList.size();
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView _tvName, _tvAddress, _tvPhone;

        ViewHolder(View itemView) {
            super(itemView);
            _tvName = itemView.findViewById(R.id.tv_store_name);
            _tvAddress = itemView.findViewById(R.id.tv_store_address);
            _tvPhone = itemView.findViewById(R.id.tv_store_phone);
        }
    }
}
