/*
 * Keeps the core's registration data in core.properties under the core data location, reading and
 * writing each key through the FilePropertyStore file methods. setPending, setError and setId move
 * the status between PENDING, ERROR and REGISTERED, and each also rewrites or clears the message
 * key. Every getter reads the file again, so a value written through another store on the same
 * file is seen at once. CommonCore assigns the static instance during startup, and CoreModule
 * binds it for injection.
 */
package core;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

import app.util.EmptyChecker;

import location.DataLocation;
import location.LocationKey;

import rpc2.messaging.util.Sleeper;

import rdbms.RdbmsDialect;

/**
 * stores properties in core.properties file.
 * provides CoreInfo interface
 *
 */
public class CorePropertyStore extends FilePropertyStore implements CoreInfo {

    /**
     * Assigned during CommonCore startup and null until then.
     */
    public static CorePropertyStore instance;

    private final String uidKey="uid";
    private final String idKey="id";
    private final String bondKey="bond";
    private final String brokerUrlKey="brokerUrl";
    private String statusKey="status";
     private String messageKey="message";

    @Inject
    public CorePropertyStore(DataLocation dataLocation) {
        super(new File(dataLocation.resolve(LocationKey.CORE), "core.properties"));
    }

    @Override
    public void setBond(String value){
        setProperty(bondKey,value);
    }

    @Override
    public void ensureUid(){
        // A uid is only generated when none is stored or the stored one is empty, so an existing
        // uid is kept across restarts.
        if(!EmptyChecker.isEmpty(getUid())){
            return;
        }
        setProperty(uidKey, UUID.randomUUID().toString());
    }

    @Override
    public String getUid(){
        return getProperty(uidKey);
    }

    @Override
    public String getMessage(){
        return getProperty(messageKey);
    }

    @Override
    public RdbmsDialect getDbDriver() {
        // Falls back to PostgreSQL when db.driver is missing or matches neither dialect's driver
        // name.
        RdbmsDialect result=RdbmsDialect.POSTGRESQL;
        String dbDriver = getProperty("db.driver");
        if(RdbmsDialect.H2.driverName.equals(dbDriver)){
            result=RdbmsDialect.H2;
        }
        if(RdbmsDialect.POSTGRESQL.driverName.equals(dbDriver)){
            result=RdbmsDialect.POSTGRESQL;
        }
        return result;
    }

    @Override
    public String getBrokerUrl(){
        return getProperty(brokerUrlKey);
    }

    @Override
    public void setBrokerUrl(String brokerUrl){
        setProperty(brokerUrlKey,brokerUrl);
    }

    @Override
    public RegistrationState getStatus() {
        String value = getProperty(statusKey);
        // A missing status is saved as PENDING and the message key is removed, so the first read
        // sets up the file.
        if(value==null){
            setPending(null);
            return RegistrationState.PENDING;
        }

        // Enum.valueOf throws IllegalArgumentException for any stored text that is not exactly one
        // of the state names.
        return Enum.valueOf(RegistrationState.class,value);
    }

    @Override
    public boolean isRegistered(){
        try {
            // Any failure, such as an unknown status text, makes this call wait ten seconds and
            // return false, which slows callers that poll it.
            return RegistrationState.REGISTERED.equals(getStatus()) && !EmptyChecker.isEmpty(getId());
        }
        catch(Exception ex){
            Sleeper.sleep(10000L);
            return false;
        }
    }

    @Override
    public boolean hasSecretsFile(){
        // The path is resolved against the process working directory, not the data location.
        return new File(".secrets").exists();
    }

    @Override
    public String getId() {
        return getProperty(idKey);
    }

    @Override
    public NodeGroup getNodeGroup() {
        // Throws IllegalArgumentException when the id is missing or its first letter names no
        // group.
        return NodeGroups.groupOf(getId());
    }

    @Override
    public void setId(String coreId) {
        // Storing the id also marks the core as registered and removes any earlier message.
        setProperty(idKey, coreId);
        setProperty(statusKey, RegistrationState.REGISTERED.name());
        writeMessage(null);
    }

    @Override
    public void setError(String message) {
        setProperty(statusKey,RegistrationState.ERROR.name());
        writeMessage(message);
    }

    @Override
    public void setPending(String message) {
        setProperty(statusKey,RegistrationState.PENDING.name());
        writeMessage(message);
    }

    private void writeMessage(String msg) {
        // A null message removes the key instead of storing an empty value.
        setProperty(messageKey,msg);
    }

    @Override
    public String getBond() {
        return getProperty(bondKey);
    }

}
