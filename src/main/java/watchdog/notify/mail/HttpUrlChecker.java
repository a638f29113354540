/*
 * Probes a URL by opening a connection and reading the response status, turning any exception into
 * a failed result instead of throwing. The two result types are exclusive. A completed response
 * holds a status code and throws when asked for an exception; a failed one holds the exception and
 * throws when asked for a status code, so callers check isCompleted() first.
 */
package watchdog.notify.mail;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

import watchdog.notify.api.ProbeResult;
import watchdog.notify.api.UrlChecker;

public class HttpUrlChecker implements UrlChecker {

    @Inject
    public HttpUrlChecker() {
    }

    @Override
    public ProbeResult probe(String url) {
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection) target.openConnection();
            // Connecting and each read wait at most 5000 ms, so an unreachable host fails in
            // bounded time.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // Any status code counts as completed, including 404 or 500; only exceptions yield a
            // failed result.
            return new HttpResponse(connection.getResponseCode());
        } catch (Exception e) {
            return new FailedResponse(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class HttpResponse implements ProbeResult {

        private final int statusCode;

        private HttpResponse(int statusCode) {
            this.statusCode = statusCode;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public boolean isCompleted() {
            return true;
        }

        @Override
        public Exception getException() {
            throw new RuntimeException("This response completed normally!");
        }

    }

    private static class FailedResponse implements ProbeResult {

        private final Exception exception;

        public FailedResponse(Exception e) {
            this.exception = e;
        }

        @Override
        public int getStatusCode() {
            throw new RuntimeException("This response completed with an Exception!");
        }

        @Override
        public boolean isCompleted() {
            return false;
        }

        @Override
        public Exception getException() {
            return exception;
        }

    }

}
