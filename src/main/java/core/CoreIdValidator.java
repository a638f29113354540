/*
 * Blocks the caller until the stored core registration is complete and its id matches an optional
 * node group. The check is repeated through ValidityWaiter every ten seconds. The quiet flag, set
 * by suppressLogs, silences the per-check logs here and the waiter's retry error.
 */
package core;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreIdValidator {

    final Logger log= LoggerFactory.getLogger(getClass());
    private final CoreInfo coreInfo;
    private boolean quiet;

    @Inject
    public CoreIdValidator(CoreInfo coreInfo){
        this.coreInfo=coreInfo;
    }

    public void validateCoreIdInGroup(final NodeGroup nodeGroup) {
        final CoreIdValidator outer=this;

        ValidityWaiter coreIdValidity=new ValidityWaiter("core.id", new ValidityWaiter.Condition() {
            @Override
            public boolean isSatisfied() {
                return outer.isCoreIdValid(nodeGroup);
            }
        });
        // Passing !quiet means the waiter logs its retry error only when logs are not suppressed;
        // the call returns only once the check passes.
        coreIdValidity.waitUntilValid(!quiet);
    }

    private boolean isCoreIdValid(NodeGroup nodeGroup) {
        // Registration is checked first. With CorePropertyStore, getStatus also writes a missing
        // status as pending.
        if (coreInfo.getStatus()!= CoreInfo.RegistrationState.REGISTERED) {
            if(!quiet){
                log.warn("Core note registered. Wait registration...");
            }
            return false;
        }

        String coreId = coreInfo.getId();
        boolean available = coreId != null && !("".equals(coreId));
        if(!available) {
            logError("core.id is not available");
            return false;
        }

        if(nodeGroup!=null) {
            // The group match uses the first letter of the group name, so for STORE the id must
            // start with "s".
            if (!coreId.startsWith(NodeGroups.groupPrefix(nodeGroup))) {
                logError(String.format("core.id [%s] nodeGroup is not valid. must be %s", coreId, nodeGroup.name()));
                return false;
            }
        }

        if(!quiet){
            log.info("core.id is valid [{}]",coreId);
        }
        return true;
    }

    private void logError(String msg) {
        if(!quiet){
            log.error(msg);
        }
    }

    public void validateCoreId() {
        // Passing null skips the group check, so only registration and a non-empty id are
        // required.
        validateCoreIdInGroup(null);
    }

    public void suppressLogs(){
        quiet=true;
    }
}
