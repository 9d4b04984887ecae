/*
 * Represents one vehicle for map display. Gson fills the annotated fields, and getPosition turns
 * the nested Position into a LatLng on first use and caches it. getRotation prefers the position's
 * direction over the local rotation field. Because LatLng is transient, custom writeObject and
 * readObject append the coordinates as two doubles after the default fields so that Java
 * serialization keeps them. The second constructor builds a vehicle directly from values and gives
 * it a random rotation. getTitle and getSnippet return fixed text for MapItem.
 */
package com.solvatec.android.smartlink.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

import com.google.gson.annotations.SerializedName;
import unnamed.MapItem;

public class Vehicle extends Base implements MapItem {

    @SerializedName("id")
    int id;

    @SerializedName("vehicle_description")
    String vehicle_description;

    @SerializedName("vehicle_state")
    int vehicle_state;

    @SerializedName("timestamp")
    String timestamp;

    @SerializedName("alarms")
    boolean alarms;

    @SerializedName("flaws")
    boolean flaws;

    @SerializedName("position")
    Position position;

    /**
     * Transient, so default Java serialization skips it; writeObject and readObject carry it by
     * hand, and getPosition uses it as its cache.
     */
    transient LatLng latLng;

    /**
     * Read only when position is null; see getRotation.
     */
    int rotation;

    @SerializedName("ebs")
    String ebs;

    @SerializedName("speed")
    double speed;

    public Vehicle() {
    }

    private void readObject(ObjectInputStream ois) throws java.io.IOException , ClassNotFoundException{
        ois.defaultReadObject();
        // the coordinates are only present when a position was known at write time
        try {
            // If writeObject wrote no coordinates, this first read fails, the catch prints the
            // trace and latLng stays null; getPosition can still rebuild it later from position.
            double lat = ois.readDouble();
            double lng = ois.readDouble();
            setLatLng(new LatLng(lat, lng));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeObject(ObjectOutputStream oos) throws java.io.IOException {
        oos.defaultWriteObject();
        // Called for its side effect: it fills latLng from position if nothing is cached yet, so a
        // vehicle parsed from JSON still writes its coordinates.
        getPosition();
        // Nothing extra is written when no location is known, which is why readObject has to
        // tolerate missing doubles.
        if (latLng != null) {
            oos.writeDouble(latLng.latitude);
            oos.writeDouble(latLng.longitude);
        }
    }


    public String getEbs() {
        return ebs;
    }

    public int getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public LatLng getPosition() {

        // For example, a vehicle parsed with position 41.0, 2.0 gets LatLng(41.0, 2.0) on the
        // first call. Later calls return that same object even after setPosition, because nothing
        // clears latLng.
        if (latLng == null) {
            if (position != null) {
                setLatLng(new LatLng(position.getLatitude(), position.getLongitude()));
            }
        }
        return latLng;
    }

    public int getRotation() {
        // A non-null position always wins, so setRotation only matters for vehicles without a
        // position, such as those built with the value constructor, which never sets one.
        if (position != null) {
            return position.getDirection();
        } else {
            return rotation;
        }
    }

    public double getSpeed() {
        return speed;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVehicle_description() {
        return vehicle_description;
    }

    public int getVehicle_state() {
        return vehicle_state;
    }

    public boolean isAlarms() {
        return alarms;
    }

    public boolean isFlaws() {
        return flaws;
    }

    public void setAlarms(boolean alarms) {
        this.alarms = alarms;
    }

    public void setEbs(String ebs) {
        this.ebs = ebs;
    }

    public void setFlaws(boolean flaws) {
        this.flaws = flaws;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVehicle_description(String vehicle_description) {
        this.vehicle_description = vehicle_description;
    }

    public void setVehicle_state(int vehicle_state) {
        this.vehicle_state = vehicle_state;
    }

    public Vehicle(String description, double speed, String timestamp, boolean alarm, boolean failure,
                   int vehicle_state, LatLng latLng) {
        super();
        setVehicle_description(description);
        setSpeed(speed);
        setTimestamp(timestamp);
        setAlarms(alarm);
        setFlaws(failure);
        setVehicle_state(vehicle_state);

        setLatLng(latLng);
        // nextInt(360) yields a value from 0 to 359, drawn anew for each instance.
        Random random = new Random();
        int rot = random.nextInt(360);
        setRotation(rot);
    }

    /**
     * Returns the same text for every vehicle, whatever its fields hold; getSnippet behaves the
     * same way.
     */
    @Override
    public String getTitle() {
        return "Title";
    }


    @Override
    public String getSnippet() {
        return "Snippet";
    }

    /**
     * Includes only the listed fields; id, position, ebs and rotation do not appear.
     */
    public String toString() {

        return "vehicle_description=" + getVehicle_description() +
                ", speed=" + getSpeed() +
                ", timestamp=" + getTimestamp() +
                ", alarm=" + isAlarms() +
                ", failure=" + isFlaws() +
                ", vehicle_state=" + getVehicle_state();
    }

}
