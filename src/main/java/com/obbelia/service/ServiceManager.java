/*
 * The constructor builds the downloader and its ServiceFetcher over fixed file names inside
 * folder. fetch() then runs one download on a new background thread, so listener callbacks arrive
 * off the caller's thread.
 */
package com.obbelia.service;

import java.io.File;

/**
 * Fetches the service configuration xml for one app: online, else the cached copy, else the
 * copy bundled at /obbelia_res/xml/service.xml. Results and errors go to the listener.
 */
public final class ServiceManager {

    ServiceFetchListener listener;

    private ServiceDownloader downloader;
    private String appId;
    private String serviceKey;

    /**
     * @param folder where the cache (service.xml) and lock (service.lock) files are kept
     */
    public ServiceManager(File folder, ServiceConfig config, String appId, String serviceKey,
                          ServiceFetchListener listener) {

        this.listener = listener;
        this.appId = appId;
        this.serviceKey = serviceKey;

        File lockFile = new File(folder, "service.lock");
        File cacheFile = new File(folder, "service.xml");
        // The fetcher needs the downloader and is the downloader's listener.
        downloader = new ServiceDownloader(config, cacheFile, lockFile);
        // Assigned here, before fetch can be called, because download calls its listener without a
        // null check.
        downloader.listener = new ServiceFetcher(this, lockFile, cacheFile, downloader, appId, serviceKey, config);
    }

    /**
     * Starts the download on a background thread.
     */
    public final void fetch() {
        // Each call starts its own thread named ServiceManager, so calls are not serialized.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloader.download(appId, serviceKey);
            }
        }, "ServiceManager").start();
    }
}
