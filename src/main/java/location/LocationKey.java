/*
 * Names the directories of the data location; each key is one directory below the data home.
 */
package location;

public enum LocationKey {
    CONFIGURATIONS("config"),
    CORE("core"),
    LOG("log"),
    DB("db"),
    RUNINFO("runinfo"),
    HEAP_DUMP("heapdump");

    final String directoryName;

    LocationKey(String directoryName) {
        this.directoryName = directoryName;
    }
}
