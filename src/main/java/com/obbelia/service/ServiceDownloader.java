/*
 * Does the network part of the fetch. It reads the whole xml into memory, parses it for the app,
 * and only then replaces the cache file and removes the lock. Every failure on the way, including
 * a ServiceException from parsing, arrives as an IOException and ends in onServiceError. listener
 * must be set before download runs.
 */
package com.obbelia.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the service xml from the primary server, else from the secondary one, and keeps
 * it as the cache file.
 */
final class ServiceDownloader {

    /** The ServiceFetcher; set by ServiceManager once both exist. */
    ServiceFetchListener listener;

    private ServiceConfig config;
    private File cacheFile;
    private File lockFile;

    ServiceDownloader(ServiceConfig config, File cacheFile, File lockFile) {
        this.config = config;
        this.cacheFile = cacheFile;
        this.lockFile = lockFile;
    }

    final void download(String appId, String serviceKey) {
        ServiceData service;
        try {
            byte[] xml;
            try {
                // The secondary is tried only when the primary read throws; if it throws too, that
                // exception goes to onServiceError.
                xml = read(config.primary);
            } catch (IOException e) {
                xml = read(config.secondary);
            }
            // Parsing comes before writing, so a server error answer or unreadable xml never
            // replaces the cached copy.
            service = new XmlServiceParser(appId, serviceKey, config.primary, config.secondary)
                    .parse(new ByteArrayInputStream(xml));

            // Cache written and lock gone before onServiceLoaded: the fetcher downloads again
            // while the lock exists or the cache is missing.
            FileOutputStream out = new FileOutputStream(cacheFile);
            try {
                out.write(xml);
            } finally {
                out.close();
            }
            // A false delete with the file already gone means there was no lock, which is fine;
            // only a lock that is still there is an error.
            if (!lockFile.delete() && lockFile.exists()) {
                throw new IOException("lock file not removed");
            }
        } catch (IOException e) {
            listener.onServiceError(e);
            return;
        }
        // Outside the try, so it runs only after every step above succeeded.
        listener.onServiceLoaded(service);
    }

    /**
     * Reads the stream to its end in 8192-byte chunks and closes it even on failure.
     */
    private static byte[] read(String address) throws IOException {
        InputStream in = new URL(address).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
