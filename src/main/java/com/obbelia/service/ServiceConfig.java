/*
 * An immutable pair of addresses. The downloader reads primary first and reads secondary only
 * after the primary read throws.
 */
package com.obbelia.service;

/**
 * The two server addresses the service xml is downloaded from.
 */
public final class ServiceConfig {

    public final String primary;
    public final String secondary;

    public ServiceConfig(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
