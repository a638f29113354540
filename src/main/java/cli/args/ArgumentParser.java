/*
 * Holds the command line arguments of the program.
 */
package cli.args;

import java.util.Arrays;
import java.util.List;

public class ArgumentParser {

    private final List<String> arguments;

    public ArgumentParser(String[] args) {
        this.arguments = args == null ? List.of() : Arrays.asList(args);
    }

    public boolean hasArgument(String name) {
        return arguments.contains(name);
    }
}
