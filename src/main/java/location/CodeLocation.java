/*
 * Where the program's code is installed and which version it is.
 */
package location;

public interface CodeLocation {

    String getDirectory();

    String getVersion();
}
