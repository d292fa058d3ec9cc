/*
 * Carries an int code beside the message. local is true for errors raised in this package, which
 * always use code 0. As an IOException, it goes through the downloader's IOException handling.
 */
package com.obbelia.service;

import java.io.IOException;

/**
 * An error of the service xml: raised here (local) or answered by the server with its code.
 */
public final class ServiceException extends IOException {

    private final boolean local;
    private final int code;

    public ServiceException(boolean local, int code, String message) {
        super(message);
        this.local = local;
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
