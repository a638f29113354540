/*
 * Where the program keeps its data: one directory for each LocationKey.
 */
package location;

public interface DataLocation {

    String resolve(LocationKey key);

    String getPath(LocationKey key);

    void prepare();
}
