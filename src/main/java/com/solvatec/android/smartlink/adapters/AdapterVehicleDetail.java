/*
 * Shows a list of vehicle details as key and value rows in a RecyclerView. The adapter keeps the
 * list it is given and reads it for each count and each bind. Each row is inflated from the
 * adapter_vehicle_detail layout and ButterKnife binds its views into the holder. bindDetail then
 * fills in the key and a number-formatted or raw value, and registers the row with VehicleCache.
 */
package com.solvatec.android.smartlink.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.VehicleDetail;

import java.util.ArrayList;

import unnamed.NumberFormats;
import unnamed.VehicleCache;

public class AdapterVehicleDetail extends RecyclerView.Adapter<AdapterVehicleDetail.VehicleDetailViewHolder> {

    //***Attributes***

    private ArrayList<VehicleDetail> vehicleDetails;


    //***Constructors***

    public AdapterVehicleDetail(ArrayList<VehicleDetail> vehicleDetails) {
        // Stores the list reference itself, not a copy of the list.
        this.setVehicleDetails(vehicleDetails);
    }


    //***RecyclerView methods***

    @Override
    public int getItemCount() {
        // The row count is the list size; a null list makes this throw.
        return this.getVehicleDetails().size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VehicleDetailViewHolder holder, int position) {
        // bindDetail fills the row first, then onDetailBound is called with the same item as a
        // hook that does nothing here.
        holder.bindDetail(this.getVehicleDetails().get(position));
        holder.onDetailBound(this.getVehicleDetails().get(position));
    }

    @Override
    public VehicleDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_vehicle_detail, viewGroup, false);
        // Create a viewHolder for the view
        VehicleDetailViewHolder vh = new VehicleDetailViewHolder(v);
        return vh;
    }


    //***Setters and Getters***

    public void setVehicleDetails(ArrayList<VehicleDetail> vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    public ArrayList<VehicleDetail> getVehicleDetails() {
        return this.vehicleDetails;
    }


    //***Inner classes***

    //***ViewHolder definition***
    static class VehicleDetailViewHolder extends RecyclerView.ViewHolder {


        //***Variables from layout***
        @BindView(R.id.adapter_vehicle_detail_linearlayout)
        LinearLayout adapter_vehicle_detail_linearlayout;
        @BindView(R.id.adapter_vehicle_detail_textview_key)
        TextView adapter_vehicle_detail_textview_key;
        @BindView(R.id.adapter_vehicle_detail_textview_value)
        TextView adapter_vehicle_detail_textview_value;

        //***Attributes***
        final Context context;

        //***Constructor***
        private VehicleDetailViewHolder(View itemView) {
            // Provide a direct reference to each of the views within a data item
            // Used to cache the views within the item layout for fast access
            super(itemView);

            // The item view's context is kept for the VehicleCache lookup in bindDetail.
            context = itemView.getContext();
            // Init butter knife
            ButterKnife.bind(this, itemView);
        }

        /**
         * Empty hook that runs after each bind.
         */
        public void onDetailBound(VehicleDetail detail) {
        }

        private void bindDetail(VehicleDetail detail) {
            // Fills the view
            adapter_vehicle_detail_textview_key.setText(detail.getKey());
            // A numeric value such as "12.5" is parsed and shown through NumberFormats; text that
            // does not parse throws and is shown unchanged; a null value shows the fixed text "Sin
            // valor".
            if (detail.getValue() != null){
                try {
                    double value = Double.parseDouble(detail.getValue());
                    adapter_vehicle_detail_textview_value.setText(String.valueOf(NumberFormats.get().format(value)));
                }
                catch (Exception e){
                    adapter_vehicle_detail_textview_value.setText(detail.getValue());
                }
            }
            else {
                adapter_vehicle_detail_textview_value.setText("Sin valor");
            }
            // Runs on every bind and hands the detail and its row layout to VehicleCache under the
            // tag "vehicle_detail".
            VehicleCache.getInstance(context).attach(detail, adapter_vehicle_detail_linearlayout, "vehicle_detail");
        }

    }

}
