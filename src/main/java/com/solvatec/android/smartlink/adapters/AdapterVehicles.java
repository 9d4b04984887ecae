/*
 * Lists vehicles in a RecyclerView and filters them by description. Two lists are kept: vehicles
 * is what the rows show, and filteredVehicles is the full list that the filter searches; the
 * constructor points both at the same list. A filter result replaces vehicles, reports the new
 * count to countListener and redraws every row. Each bind fills its row from the shown list and
 * sets the row's click to pass that vehicle to clickListener.
 */
package com.solvatec.android.smartlink.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.Vehicle;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import unnamed.VehicleSelectListener;
import unnamed.TaskCallbacks;
import android.util.Log;
import unnamed.NumberFormats;

public class AdapterVehicles extends RecyclerView.Adapter<AdapterVehicles.VehicleViewHolder> implements Filterable {
  
    //***Attributes***
    private ArrayList<Vehicle> vehicles;
    /**
     * This holds the full list that the filter searches and that an empty constraint returns; in
     * this code only the constructor and setFilteredVehicles change it.
     */
    private ArrayList<Vehicle> filteredVehicles;
    
    /**
     * Receives the vehicle of a tapped row.
     */
    private final VehicleSelectListener clickListener;
    /**
     * Told the number of matches each time filter results are published.
     */
    private final TaskCallbacks countListener;
    
    
    public void setFilteredVehicles(ArrayList<Vehicle> vehicles) {
        this.filteredVehicles = vehicles;
    }
    
    public void setVehicles(ArrayList<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
    
    //***Constructors***
    
    public AdapterVehicles(final ArrayList<Vehicle> vehicles, final VehicleSelectListener clickListener, final TaskCallbacks countListener) {
        setVehicles(vehicles);
        setFilteredVehicles(vehicles);
        this.clickListener = clickListener;
        this.countListener = countListener;
    }
    
    /**
     * Points the shown list back at the full list; it does not call notifyDataSetChanged itself,
     * so the rows change only when the RecyclerView is next notified.
     */
    public void restoreVehicles() {
        setVehicles(getFilteredVehicles());
    }
    
    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering this is the number of matches.
        return getVehicles().size();
    }
    
    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused from the filter field.
        if (filter == null) {
            filter = new VehicleFilter();
        }
        return filter;
    }
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    
    /**
     * Rows bind from the shown list, so a position refers to the current filter result.
     */
    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        // Fills the view
        holder.bindVehicle(getVehicles().get(position));
        
        // Sets the listener for the click
        holder.bindClickListener(getVehicles().get(position), clickListener);
    }
    
    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.adapter_vehicle, viewGroup, false);
        // Create a viewHolder for the view
        VehicleViewHolder vh = new VehicleViewHolder(v);
        return vh;
    }
    
    public ArrayList<Vehicle> getFilteredVehicles() {
        return filteredVehicles;
    }
    
    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }
    
    /**
     * Cached VehicleFilter, null until getFilter first runs.
     */
    private Filter filter;
    
    //***Inner classes***
    private class VehicleFilter extends Filter {
        /**
         * As with any Android Filter, this runs on a worker thread and reads the full list; an
         * empty or null constraint returns that list itself.
         */
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            final FilterResults filterResults = new FilterResults();
            
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = getFilteredVehicles();
                filterResults.count = getFilteredVehicles().size();
            }
            else {
                ArrayList<Vehicle> filtered = new ArrayList<>();
                for (Vehicle vehicle : getFilteredVehicles()) {
                    final String name = vehicle.getVehicle_description();
                    
                    if (name != null) {
                        // Matching is a case-insensitive substring test: the constraint "tr"
                        // matches "Truck 12" because both sides are lower-cased first.
                        if (name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filtered.add(vehicle);
                        }
                        else continue;
                    }
                    else {
                        // Vehicles without a description are logged and left out of the result.
                        Log.d("AdapterVehicles", "name null on vehicle: " + vehicle.toString());
                    }
                }
                
                filterResults.values = filtered;
                filterResults.count = filtered.size();
            }
            return filterResults;
        }
        
        /**
         * Runs on the UI thread with the result of performFiltering: the shown list is replaced,
         * the count is reported and every row is redrawn.
         */
        @Override
        protected void publishResults(final CharSequence constraint, FilterResults results) {
            setVehicles((ArrayList<Vehicle>) results.values);
            countListener.onVehicleCountChanged(results.count);
            notifyDataSetChanged();
        }
    }
    
    //***ViewHolder definition***
    static class VehicleViewHolder extends RecyclerView.ViewHolder {
        
        //***Variables from layout***
        @BindView(R.id.adapter_vehicle_relativelayout)
        RelativeLayout adapter_vehicle_relativelayout;
        @BindView(R.id.adapter_vehicle_textview_name)
        TextView adapter_vehicle_textview_name;
        @BindView(R.id.adapter_vehicle_textview_velocity)
        TextView adapter_vehicle_textview_velocity;
        @BindView(R.id.adapter_vehicle_textview_lastTime)
        TextView adapter_vehicle_textview_lastTime;
        @BindView(R.id.adapter_vehicle_imageView_alarm)
        ImageView adapter_vehicle_imageView_alarm;
        @BindView(R.id.adapter_vehicle_imageView_failure)
        ImageView adapter_vehicle_imageView_failure;
        @BindView(R.id.adapter_vehicle_imageView_vehicle_state)
        ImageView adapter_vehicle_imageView_vehicle_state;
        @BindView(R.id.adapter_vehicle_textview_state)
        TextView adapter_vehicle_textview_state;
        
        //***Attributes***
        final Context context;
        
        //***Constructor***
        private VehicleViewHolder(View itemView) {
            // Provide a direct reference to each of the views within a data item
            // Used to cache the views within the item layout for fast access
            super(itemView);
            
            // The context is kept for the colors and strings that bindVehicle looks up.
            context = itemView.getContext();
            // Init butter knife
            ButterKnife.bind(this, itemView);
        }
        
        //***Methods***
        public void bindClickListener(final Vehicle vehicle, final VehicleSelectListener listener) {
            // Each bind installs a new listener on the row, replacing the one from an earlier
            // bind, so a recycled row reports the vehicle it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVehicleClick(vehicle);
                }
            });
        }
        
        private void bindVehicle(Vehicle vehicle) {
            // Fills the view
            adapter_vehicle_textview_name.setText(vehicle.getVehicle_description());
            // Speed is formatted through NumberFormats and suffixed with " km/h".
            adapter_vehicle_textview_velocity.setText(NumberFormats.get().format(vehicle.getSpeed()) + " km/h");
            adapter_vehicle_textview_lastTime.setText(vehicle.getTimestamp());
            if (vehicle.isAlarms()) {
                adapter_vehicle_imageView_alarm.setImageResource(R.drawable.svg_alarm_warning);
            }
            else {
                adapter_vehicle_imageView_alarm.setImageResource(R.drawable.svg_alarm_ok);
            }
            // The label is hidden on every bind and shown again only for states 6 and 9, so a
            // recycled row does not keep an old label.
            adapter_vehicle_textview_state.setVisibility(View.GONE);
            
            if (vehicle.isFlaws()) {
                // SRC_IN paints the icon's shape in the given color: red when the vehicle has
                // flaws, green when it has none.
                adapter_vehicle_imageView_failure.setColorFilter(ContextCompat.getColor(context, R.color.failure_red),
                                                                 PorterDuff.Mode.SRC_IN);
            }
            else {
                adapter_vehicle_imageView_failure.setColorFilter(ContextCompat.getColor(context, R.color.failure_green),
                                                                 PorterDuff.Mode.SRC_IN);
            }
            
            // The truck image is reset before the switch because state 10 swaps in the tractor
            // image and clears the tint; without the reset, a recycled row would keep both.
            adapter_vehicle_imageView_vehicle_state.setImageResource(R.drawable.svg_truck);
            // State colors: 0 and 1 use off; 2 uses on; 3, 7, 8 and 9 use driving; 4, 5 and 6 use
            // moderating; 10 shows the untinted tractor; any other value is gray.
            switch (vehicle.getVehicle_state()) {
                case 0:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_off),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 1:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_off),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 2:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_on),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 3:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_driving),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 4:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_moderating),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 5:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_moderating),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 6:    //PTO
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_moderating),
                                                                           PorterDuff.Mode.SRC_IN);
                    adapter_vehicle_textview_state.setText(context.getString(R.string.vehicle_state_pto));
                    adapter_vehicle_textview_state.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_driving),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 8:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_driving),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
                case 9:    //Cruise control
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.truck_driving),
                                                                           PorterDuff.Mode.SRC_IN);
                    adapter_vehicle_textview_state.setText(context.getString(R.string.vehicle_state_cruise_control));
                    adapter_vehicle_textview_state.setVisibility(View.VISIBLE);
                    break;
                case 10:    //Tractor
                    adapter_vehicle_imageView_vehicle_state.setImageResource(R.drawable.svg_tractor);
                    // The tint is removed so the tractor drawable shows its own colors.
                    adapter_vehicle_imageView_vehicle_state.clearColorFilter();
                    break;
                // Unlisted states, negative ones included, fall back to the gray text color.
                default:
                    adapter_vehicle_imageView_vehicle_state.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryTextGray),
                                                                           PorterDuff.Mode.SRC_IN);
                    break;
            }
        }
        
    }
}
