/*
 * Keeps named int and String entries in insertion order and serialises them: write emits the key,
 * the entry count, then each name with tag 0 and an int or tag 1 and a string, and read checks the
 * key and replays that layout into this store.
 */
package io;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named int and String entries; read back only with the key they were written with. */
public class SaveData {

    private final Map<String, Object> entries = new LinkedHashMap<>();

    public int getInt(String name, int defaultValue) {
        // A name that is missing, or that holds a String, gives the default.
        return entries.get(name) instanceof Integer value ? value : defaultValue;
    }

    public void putInt(String name, int value) {
        entries.put(name, value);
    }

    public String getString(String name, String defaultValue) {
        return entries.get(name) instanceof String value ? value : defaultValue;
    }

    public void putString(String name, String value) {
        entries.put(name, value);
    }

    /** Adds the entries read; throws when the data was written with another key */
    public SaveData read(DataReader in, int key) {
        if (in.readVarInt() != key) throw new IllegalStateException("Save data written with another key");
        for (int n = in.readVarInt(); n > 0; n--) {
            String name = in.readString();
            // Tag 0 means an int follows; any other tag is read as a string. An entry read
            // replaces one of the same name already held.
            if (in.readVarInt() == 0) putInt(name, in.readVarInt());
            else                      putString(name, in.readString());
        }
        return this;
    }

    public void write(DataWriter out, int key) throws IOException {
        out.writeVarInt(key);
        out.writeVarInt(entries.size());
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            out.writeString(entry.getKey());
            if (entry.getValue() instanceof Integer value) {
                out.writeVarInt(0);
                out.writeVarInt(value);
            } else {
                out.writeVarInt(1);
                out.writeString((String) entry.getValue());
            }
        }
    }
}
