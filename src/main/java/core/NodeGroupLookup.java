/*
 * Maps a core id to its node group by its first character. It returns null for a null or empty id
 * or an unknown letter.
 */
package core;

public class NodeGroupLookup {

    public static NodeGroup lookupGroup(String coreId) {
        if (coreId == null || coreId.length() < 1) {
            return null;
        }
        // Only the first character counts, so "s12" and "store" both give STORE, while an
        // upper-case "S" gives null.
        String first = coreId.substring(0, 1);
        switch (first) {
            case "m":
                return NodeGroup.MASTER;
            case "c":
                return NodeGroup.CORP;
            case "s":
                return NodeGroup.STORE;
            case "d":
                return NodeGroup.DEVICE;
            case "w":
                return NodeGroup.WEB;
            default:
                return null;
        }
    }

}
