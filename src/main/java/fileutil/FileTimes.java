package fileutil;

import java.io.File;

public final class FileTimes {

    /**
     * The file's modification time in milliseconds since the epoch (0 if it does not exist).
     */
    public static long lastModified(File file) {
        return file.lastModified();
    }
}
