/*
 * Base class that keeps named metadata values in a per-instance map, with helpers to test for,
 * read and describe them.
 */
package com.quanemex.spigot.conductor.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ConductorMetadataStore {

    private final HashMap<String, Object> metadataMap = new HashMap<>();

    protected void setMetadata(String name, Object value) {
        metadataMap.put(name, value);
    }

    protected String getMetadataDescription() {
        List<String> descriptions = new ArrayList<>(5);
        metadataMap.forEach((k, v) -> {
            descriptions.add(k + ":" + v.toString());
        });

        return String.join(", ", descriptions);
    }

    private Object getMetadata(String name) {
        Object rv = metadataMap.get(name);
        // An absent key yields the text null, so getMetadataAsString returns that text instead of
        // throwing; hasMetadata tells absence apart.
        return rv == null ? "null" : rv;
    }

    protected String getMetadataAsString(String name) {
        return getMetadata(name).toString();
    }

    protected boolean hasMetadata(String key) {
        return metadataMap.containsKey(key);
    }

}
