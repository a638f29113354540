/*
 * Extends the property store with the core's registration data: broker url, id, bond, uid,
 * message, status and database dialect.
 */
package core;

import rdbms.RdbmsDialect;

public interface CoreInfo extends PropertyStore {

    String  getBrokerUrl();
    void setBrokerUrl(String brokerUrl);

    /**
     * States a core's registration passes through; CorePropertyStore saves them by name.
     */
    public enum RegistrationState {
        REGISTERED, ERROR, PENDING
    }

    boolean isRegistered();

    boolean hasSecretsFile();

    RegistrationState getStatus();

    String getId();

    NodeGroup getNodeGroup();

    void setId(String coreId);

    void setError(String message);

    void setPending(String message);

    String getBond();

    void setBond(String value);

    void ensureUid();

    String getUid();

    String getMessage();

    RdbmsDialect getDbDriver();
}
