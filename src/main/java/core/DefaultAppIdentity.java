/*
 * Supplies the app name as given and builds the other names from the code location's version.
 * Nothing is cached, so each call asks the code location for the version again.
 */
package core;

import location.CodeLocation;

/**
 * app identity based on app name and codebase version
 */
public class DefaultAppIdentity implements AppIdentity {

    public static DefaultAppIdentity instance;

    private final CodeLocation codebase;
    private final String appName;

    public DefaultAppIdentity(CodeLocation codebase, String appName) {
        this.codebase = codebase;
        this.appName = appName;
    }

    /**
     * app name
     */
    @Override
    public String getAppName(){
        return appName;
    }

    /**
     * codebase version
     */
    @Override
    public String getProcessName() {
        return codebase.getVersion();
    }

    /**
     * app name and codebase version joined by '-'
     */
    @Override
    public String getFullName(){
        // Example: name "shop" and version "1.4" give "shop-1.4", which RunInfoWriter uses as its
        // file name.
        return getAppName()+"-"+ codebase.getVersion();
    }
}
