/*
 * Maps a JSON object with the keys engine_hours, fields and timestamp through Gson's
 * @SerializedName annotations. Each of the two list fields holds one string-to-string map per
 * element, and Serializable lets the whole object be passed in serialized form.
 */
package com.solvatec.android.smartlink.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public class UseDetail implements Serializable {

    /**
     * Each element is one map of string keys to string values; this class puts no rule on which
     * keys appear inside a map.
     */
    @SerializedName("engine_hours")
    ArrayList<HashMap<String, String>> engine_hours;

    @SerializedName("fields")
    ArrayList<HashMap<String, String>> fields;

    @SerializedName("timestamp")
    String timestamp;

    public UseDetail() {

    }

    /**
     * Getters and setters hand over the same list reference, so a change made through a returned
     * list is seen by every holder of this object.
     */
    public ArrayList<HashMap<String, String>> getEngine_hours() {
        return engine_hours;
    }

    public ArrayList<HashMap<String, String>> getFields() {
        return fields;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setEngine_hours(ArrayList<HashMap<String, String>> engine_hours) {
        this.engine_hours = engine_hours;
    }

    public void setFields(ArrayList<HashMap<String, String>> fields) {
        this.fields = fields;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
