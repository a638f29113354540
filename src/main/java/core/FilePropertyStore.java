/*
 * Stores string properties in one Java properties file and creates the file and its parent
 * directories on first use. readProperties loads the whole file again on each call. setProperty
 * loads, changes and rewrites it, so no values are kept in memory between calls. One static lock
 * is shared by every instance, so these loads and rewrites are serialized across all stores in the
 * process, not only those on the same file. I/O failures come out as a RuntimeException that wraps
 * the IOException.
 */
package core;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

import app.util.EmptyChecker;

public class FilePropertyStore implements PropertyStore {

    /**
     * Shared across instances so that two stores pointing at the same file cannot interleave a
     * load with a rewrite.
     */
    static Object lock=new Object();

    /**
     * Store for the app's general settings file; CommonCore assigns it and CoreModule binds it.
     */
    public static PropertyStore defaultStore;
    private final File file;

    public FilePropertyStore(File propFile){
        this.file=propFile;
    }

    private void loadInto(Properties prop, File propFile) throws IOException {
        try (FileInputStream input=new FileInputStream(propFile)) {
            prop.load(input);
        }
    }

    @Override
    public String getProperty(String name) {
        return readProperties().getProperty(name);
    }

    @Override
    public Properties readProperties() {
        Properties prop;

        synchronized (lock) {
            try {
                ensureFileExists();
                prop = new Properties();
                loadInto(prop, this.file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return prop;
    }

    @Override
    public String readText() {
        try {
            // Reads the raw file text without the lock and without creating the file, so a missing
            // file gives a RuntimeException here.
            return FileUtils.readFileToString(this.file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        String value= getPropertyOrDefault(name, null);
        if(EmptyChecker.isEmpty(value)){
            return defaultValue;
        }
        // Only the exact text "1" counts as true, so "true" reads as false; a missing or empty
        // value returns the default.
        return "1".equals(value);
    }

    @Override
    public void setProperty(String name, String value) {
        synchronized (lock) {
            try {
                Properties prop = new Properties();
                ensureFileExists();
                loadInto(prop, this.file);
                // A null value deletes the key, so null always means absent and never becomes an
                // empty entry.
                if (value == null) {
                    prop.remove(name);
                } else {
                    prop.setProperty(name, value);
                }
                // The whole file is rewritten with an empty comment line and a timestamp header,
                // and the order of keys is not kept.
                try (FileOutputStream out = new FileOutputStream(this.file)) {
                    prop.store(out, "");
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void ensureFileExists() throws IOException {
        if(file.exists()){
            return;
        }

        File dir = this.file.getAbsoluteFile().getParentFile();
        if (!dir.exists()) {
            boolean directoryCreated = dir.mkdirs();
            if(!directoryCreated){
                throw new IOException("Could not create parent directory "+dir);
            }
        }

        boolean propFileCreated=file.createNewFile();
        if(!propFileCreated){
            throw new IOException("Could not create property file "+this.file);
        }
    }

    @Override
    public String getPropertyOrDefault(String name,String defaultValue){
        // The default is used only when the key is absent; an empty stored value is returned as
        // is.
        String value= getProperty(name);
        if(value!=null){
            return value;
        }

        return defaultValue;
    }
}
