/*
 * Wraps the map it is given as is, without copying. getValue returns null for a name the map
 * doesn't have.
 */
package com.obbelia.service;

import java.util.Map;

/**
 * What the service xml holds for one app: its values by name.
 */
public final class ServiceData {

    private final Map<String, String> values;

    ServiceData(Map<String, String> values) {
        this.values = values;
    }

    public final String getValue(String name) {
        return values.get(name);
    }
}
