/*
 * Gives the release version by reading the "version" field of a JSON classpath resource each time
 * it is asked. The injected constructor uses "/release.json", and the other constructor takes any
 * resource path.
 */
package app.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;

import javax.inject.Inject;

/**
 * Reads the version from a JSON resource on the classpath.
 */
public class ReleaseVersionProvider implements RevisionProvider {

    private final String resourcePath;

    @Inject
    public ReleaseVersionProvider() {
        this("/release.json");
    }

    public ReleaseVersionProvider(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    @Override
    public String getRevision() {
        // If the resource is missing, the stream is null and the reader constructor fails; that,
        // malformed JSON and a missing "version" key all end in the catch, so callers always get a
        // string and never an exception.
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream(resourcePath), "UTF8")) {
            JsonObject json = new JsonParser().parse(in).getAsJsonObject();
            return json.get("version").getAsString();
        } catch (Exception ex) {
            return "revision not available";
        }
    }
}
