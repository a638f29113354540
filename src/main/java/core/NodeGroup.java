/*
 * Lists the node groups. Each one carries a short id and a flag that marks whether it is an HQ
 * group.
 */
package core;

public enum NodeGroup {

    MASTER("master",true),
    CORP("corp",true),
    STORE("store",false),
    DEVICE("device",false),
    WEB("web",true);

    private final String nodeGroupId;
    private final boolean isHq;

    NodeGroup(String nodeGroupId, boolean isHq) {
        this.nodeGroupId =nodeGroupId;
        this.isHq = isHq;
    }

}
