/*
 * Defines the operations for reading and writing named string settings, reading the whole set or
 * the raw text, and reading boolean flags with a default.
 */
package core;

import java.util.Properties;

public interface PropertyStore {
    String getProperty(String name);

    void setProperty(String name,String value);

    String getPropertyOrDefault(String name, String defaultValue);

    Properties readProperties();

    String readText();

    boolean getBooleanProperty(String name, boolean defaultValue);
}
