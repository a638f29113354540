/*
 * Computes the SHA-1 of a file's contents as a hex string.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

public class FileDigests {

    public static String sha1Hex(File file) {
        try {
            // A missing file throws FileNotFoundException here, which is an IOException and so is
            // rethrown below as an unchecked RuntimeException.
            FileInputStream inputStream = new FileInputStream(file);
            try {
                return DigestUtils.sha1Hex(inputStream);
            } finally {
                // Runs whether or not hashing succeeds, so the file handle is always released.
                IOUtils.closeQuietly(inputStream);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
