// Stand-in for the hosted backend's object (Parse): keeps what is put in memory; a save assigns an object id.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
    // What the backend holds: each object saved, in the order of its first save.
    public static final List<ParseObject> saved = new ArrayList<>();
    private final String className;
    private final Map<String, Object> values = new HashMap<>();
    private String objectId;

    public ParseObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        return (List<T>) values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> ParseRelation<T> getRelation(String key) {
        if (!(values.get(key) instanceof ParseRelation)) values.put(key, new ParseRelation<T>());
        return (ParseRelation<T>) values.get(key);
    }

    public String getObjectId() {
        return objectId;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        Parse.post(new Runnable() {
            @Override
            public void run() {
                if (objectId == null) {
                    objectId = UUID.randomUUID().toString().substring(0, 10);
                    saved.add(ParseObject.this);
                }
                if (callback != null) callback.done(null);
            }
        });
    }
}
