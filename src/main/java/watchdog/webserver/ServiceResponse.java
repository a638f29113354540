/*
 * Models the three outcomes of an HTTP probe behind one interface. Each variant answers only the
 * accessors that make sense for it and throws RuntimeException from the rest: OkResponse and
 * HttpErrorResponse throw from getError, and TimeoutResponse throws from getStatusCode. isUp is
 * false only for TimeoutResponse, so callers must branch on isUp before asking for a status code
 * or an error. Equality drives change detection: any two OkResponses are equal, HttpErrorResponses
 * are equal when their codes match, and a TimeoutResponse is never equal to anything, itself
 * included.
 */
package watchdog.webserver;

public interface ServiceResponse {

    boolean isUp();
    int getStatusCode();
    Exception getError();

    public static class OkResponse implements ServiceResponse {
        @Override
        public boolean isUp() {
            return true;
        }

        @Override
        public int getStatusCode() {
            return 200;
        }

        @Override
        public Exception getError() {
            throw new RuntimeException("This request returned 200 OK!");
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof OkResponse;
        }

        @Override
        public String toString() {
            return "HTTP 200 OK";
        }
    }

    public static class HttpErrorResponse implements ServiceResponse {

        private final int statusCode;

        public HttpErrorResponse(int statusCode) {
            this.statusCode = statusCode;
        }

        @Override
        public boolean isUp() {
            // True means the server answered, not that it answered successfully.
            return true;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public Exception getError() {
            throw new RuntimeException("This request returned " + statusCode);
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof HttpErrorResponse) {
                HttpErrorResponse that = (HttpErrorResponse) other;
                return that.getStatusCode() == getStatusCode();
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return "HTTP " + getStatusCode();
        }
    }

    /**
     * A member class of an interface is implicitly public and static, like the two above.
     */
    class TimeoutResponse implements ServiceResponse {
        private final Exception exception;

        public TimeoutResponse(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isUp() {
            return false;
        }

        @Override
        public int getStatusCode() {
            throw new RuntimeException("This response has timed out and does not have a status code");
        }

        @Override
        public Exception getError() {
            return exception;
        }

        @Override
        public boolean equals(Object other) {
            // Returns false even for the same instance, so two timeouts in a row always count as a
            // change.
            return false;
        }

        @Override
        public String toString() {
            // Shows "Exception: null" when the exception has no message.
            return "Exception: " + exception.getMessage();
        }
    }

}
