/*
 * Pairs a DataTypes tag with an untyped payload. Setters return this for chaining, and readers
 * must cast getData themselves because it is typed Object.
 */
package mp3.calar.player.model;

import mp3.calar.player.model.enums.DataTypes;

import com.google.gson.annotations.SerializedName;

public class EventData {

    @SerializedName("dataTypes")
    DataTypes dataTypes;

    @SerializedName("data")
    Object data;

    public EventData() {
    }

    public Object getData() {
        return data;
    }

    public EventData setData(Object data) {
        this.data = data;
        return this;
    }

    public DataTypes getDataTypes() {
        return dataTypes;
    }

    public EventData setDataTypes(DataTypes dataTypes) {
        this.dataTypes = dataTypes;
        return this;
    }
}
