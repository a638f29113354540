/*
 * Lets an implementing component report which kind of module it is. The kind is chosen from the
 * fixed set of module kinds in ModuleType.
 */
package core;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMembers
@KeepClassMemberNames
public interface IModule {

    ModuleType getModule();

    public static enum ModuleType {
        BROKER,
        BROKER_MASTER,
        DEVICE,
        SYM,
        CORP,
        MASTER,
        PGSQL,
        UPDSERVER,
        UPDATER,
        UPDSERVER_STORE,
        STORE
    }

}
