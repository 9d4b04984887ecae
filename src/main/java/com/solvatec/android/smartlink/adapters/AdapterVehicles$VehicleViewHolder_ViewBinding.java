/*
 * Binds the eight views of a vehicle row from an inflated item view into the holder's fields. Each
 * lookup goes through ButterKnife's Utils.findRequiredViewAsType, which gets the field's name for
 * its error message. The binding is made when the holder's constructor calls ButterKnife.bind.
 */
package com.solvatec.android.smartlink.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class AdapterVehicles$VehicleViewHolder_ViewBinding implements Unbinder {
    public AdapterVehicles$VehicleViewHolder_ViewBinding(final AdapterVehicles.VehicleViewHolder holder, View view) {
        holder.adapter_vehicle_relativelayout = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_relativelayout, "field 'adapter_vehicle_relativelayout'",
                RelativeLayout.class);
        holder.adapter_vehicle_textview_name = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_textview_name, "field 'adapter_vehicle_textview_name'",
                TextView.class);
        holder.adapter_vehicle_textview_velocity = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_textview_velocity, "field 'adapter_vehicle_textview_velocity'",
                TextView.class);
        holder.adapter_vehicle_textview_lastTime = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_textview_lastTime, "field 'adapter_vehicle_textview_lastTime'",
                TextView.class);
        // Alarm icon, whose drawable the holder swaps depending on whether the vehicle has alarms.
        holder.adapter_vehicle_imageView_alarm = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_imageView_alarm, "field 'adapter_vehicle_imageView_alarm'",
                ImageView.class);
        // Failure icon, which the holder tints red or green.
        holder.adapter_vehicle_imageView_failure = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_imageView_failure, "field 'adapter_vehicle_imageView_failure'",
                ImageView.class);
        // State icon, whose image and tint the holder changes for each vehicle state.
        holder.adapter_vehicle_imageView_vehicle_state = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_imageView_vehicle_state,
                "field 'adapter_vehicle_imageView_vehicle_state'", ImageView.class);
        // State label, which the holder shows only for some states.
        holder.adapter_vehicle_textview_state = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_textview_state, "field 'adapter_vehicle_textview_state'",
                TextView.class);
    }

    /**
     * Nothing is released here, so the holder keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
