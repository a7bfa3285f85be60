package mp3.calar.player.model;

import mp3.calar.player.model.enums.DataTypes;

import v2.c_2;

/**
 * Setters return this for chaining; data is untyped, so readers must cast it.
 */
public class EventData {

    @c_2("dataTypes")
    DataTypes dataTypes;

    @c_2("data")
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
