/*
 * Posts a text body to a URL over HTTP and returns the reply body. While disabled nothing is
 * posted and post returns null.
 */
package net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UrlPost {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String post(String url, String data) throws IOException {
        // Returns before opening any connection, so a disabled instance touches no network;
        // enabled starts false.
        if (!enabled)
            return null;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // The body is encoded as UTF-8, matching the charset in the Content-Type header;
            // closing this stream completes the request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, becomes an IOException carrying
            // the code and the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after a read reply, a status error or an I/O failure alike, so the connection
            // is always released once opened.
            connection.disconnect();
        }
    }
}
