/*
 * For each download, the downloader calls exactly one of these, on the download's own thread.
 */
package com.obbelia.service;

import java.io.IOException;

/**
 * Receives the fetched service data, or the error that kept it from being loaded.
 */
public interface ServiceFetchListener {

    void onServiceLoaded(ServiceData service);

    void onServiceError(IOException ioException);
}
