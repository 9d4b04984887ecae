/*
 * Binds the three views of a vehicle detail row from an inflated item view into the holder's
 * fields. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which gets the
 * field's name for its error message.
 */
package com.solvatec.android.smartlink.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class AdapterVehicleDetail$VehicleDetailViewHolder_ViewBinding implements Unbinder {
    public AdapterVehicleDetail$VehicleDetailViewHolder_ViewBinding(final AdapterVehicleDetail.VehicleDetailViewHolder holder, View view) {
        holder.adapter_vehicle_detail_linearlayout = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_detail_linearlayout, "field 'adapter_vehicle_detail_linearlayout'",
                LinearLayout.class);
        holder.adapter_vehicle_detail_textview_key = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_detail_textview_key, "field 'adapter_vehicle_detail_textview_key'",
                TextView.class);
        holder.adapter_vehicle_detail_textview_value = Utils.findRequiredViewAsType(view, R.id.adapter_vehicle_detail_textview_value, "field 'adapter_vehicle_detail_textview_value'",
                TextView.class);
    }

    /**
     * Nothing is released here, so the holder keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
