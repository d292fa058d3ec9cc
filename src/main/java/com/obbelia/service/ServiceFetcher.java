package com.obbelia.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Package-private helper class, which helps ServiceManager to fetch
 * fresh configuration xml and handle the errors.
 */
final class ServiceFetcher implements ServiceFetchListener {

    private ServiceManager manager;
    private File lockFile;
    private File cacheFile;
    private ServiceDownloader downloader;
    private String appId;
    private String serviceKey;
    private ServiceConfig config;

    ServiceFetcher(ServiceManager manager, File lockFile, File cacheFile,
                   ServiceDownloader downloader, String appId, String serviceKey, ServiceConfig config) {

        this.manager = manager;
        this.lockFile = lockFile;
        this.cacheFile = cacheFile;
        this.downloader = downloader;
        this.appId = appId;
        this.serviceKey = serviceKey;
        this.config = config;
    }

    /**
     * This method gets called when the service data has been fetched online.
     * A new download is started if the xml is locked, missing or older than a week.
     */
    @Override
    public final void onServiceLoaded(ServiceData service) {

        // With no listener the event is dropped entirely: no analytics event and no refresh
        // download.
        if (manager.listener == null) {
            return;
        }
        manager.listener.onServiceLoaded(service);

        /* Log service fetching success */
        Hashtable params = new Hashtable();
        params.put("type", "online");
        Analytics.logEvent("Service fetched", params);

        // 604800000 ms is 7 × 24 × 3600 × 1000, one week. The refresh is skipped only when no lock
        // exists and the cache is present and at most that old.
        if (!lockFile.exists() && cacheFile.exists() && System.currentTimeMillis() - cacheFile.lastModified() <= 604800000L) {
            return;
        }
        downloader.download(appId,serviceKey);
    }

    /**
     * This method gets called if there's something wrong with xml data, or with server communication.
     * Unless the error is passed on directly, the cached or bundled xml is used instead.
     */
    @Override
    public final void onServiceError(IOException ioException) {

        // These codes reach the listener as they are and never touch the lock file or the local
        // xml. Other ServiceException codes and plain IOExceptions take the fallback below.
        if (ioException instanceof ServiceException) {
            ServiceException e = (ServiceException) ioException;
            /* These errors are passed on without falling back to the local xml */
            switch (e.getCode()) {
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 31:
                case 32:
                case 51:
                case 71:
                case 72:
                    if (manager.listener != null) {
                        manager.listener.onServiceError(ioException);
                    }
                    return; // STOP HERE
            }
        }

        InputStream xmlInputStream = null;
        try {
            // Once a failed fallback has created the lock file, later errors end here and reach
            // the listener as a ServiceException with code -1.
            if (lockFile.exists()) {
                throw new ServiceException(true, -1, "xml is locked");
            }
            // A readable cache wins; otherwise the copy bundled in the application resources is
            // parsed.
            if (cacheFile.exists() && cacheFile.canRead()) {
                xmlInputStream = new FileInputStream(cacheFile);
            } else {
                xmlInputStream = ServiceManager.class.getResourceAsStream("/obbelia_res/xml/service.xml");
            }
            XmlServiceParser parser = new XmlServiceParser(appId, serviceKey, config.primary, config.secondary);
            ServiceData service = parser.parse(xmlInputStream);
            if (manager.listener != null) {
                manager.listener.onServiceLoaded(service);
            }

            /* Log service fetching success */
            Hashtable params = new Hashtable();
            params.put("type", "offline");
            Analytics.logEvent("Service fetched", params);

        } catch (Exception e) {
            // Any failure, including a lock already present, creates the lock file, so later
            // fallbacks stop here and onServiceLoaded starts a new download. Only IOExceptions are
            // forwarded to the listener, when there is one; other exceptions just set the lock.
            try {
                lockFile.createNewFile();
            } catch (IOException ignored) {
            }
            /* Sending the error to listener */
            if (e instanceof IOException && manager.listener != null) {
                manager.listener.onServiceError((IOException) e);
            }
        } finally {
            // getResourceAsStream returns null when the resource is absent, hence the check.
            if (xmlInputStream != null) {
                try {
                    xmlInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
