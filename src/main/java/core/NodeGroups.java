/*
 * Wraps the letter lookup with strict checks and gives the letter prefix for a group.
 */
package core;

public class NodeGroups {

    /**
     * Unlike NodeGroupLookup, this fails with IllegalArgumentException for a null, empty or
     * unknown id.
     */
    public static NodeGroup groupOf(String coreId) {
        if (coreId == null || coreId.length() < 1) {
            throw new IllegalArgumentException("coreId value not valid: " + coreId);
        }

        NodeGroup result = NodeGroupLookup.lookupGroup(coreId);

        if (result == null) {
            throw new IllegalArgumentException("group not recognized for coreId: " + coreId);
        }

        return result;
    }

    public static String groupPrefix(NodeGroup nodeGroup) {
        // The first letter of the enum name in lower case, so DEVICE gives "d", which matches the
        // lookup letters.
        return nodeGroup.name().toLowerCase().substring(0, 1);
    }
}
