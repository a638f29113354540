/*
 * Lists the event types, each paired with a fixed integer code, and builds a static lookup from
 * code to constant when the enum class loads.
 */
package app.event;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Event types with their hardcoded numeric ids.
 */
public enum EventType {

    UPDATER_FEEDBACK(1),
    LOGON(2),
    CORE_REGISTRATION(3),
    APPLICATION_STARTUP(4),
    SYM_PLEASE_SET_ME(5),
    ACCENTRATED_LOG(6),
    SYM_CONF_DISAPPEARED(7),
    USAGE_STAT(8),
    NODE_DATA_COMPARE(9),
    SQL_EXECUTION(10),
    UNSTRUCTURED_DOCUMENT_FROM_REMOTE_HOST(11),
    ;

    /**
     * Set once by the constructor and read through getCode().
     */
    private int code;

    EventType(int id) {
        code = id;
    }

    public int getCode() {
        return code;
    }

    /**
     * Maps each code to its constant, for example 10 to SQL_EXECUTION.
     */
    private static final Map<Integer, EventType> BY_CODE = new HashMap<Integer, EventType>();

    //static initializer called when class loaded
    static {
        // Enum constants are built before the static initializers that follow them run, so the
        // constructor cannot fill this map and it is filled here instead; if two constants shared
        // a code, the later one would replace the earlier.
        for (EventType s : EnumSet.allOf(EventType.class)) {
            BY_CODE.put(s.getCode(), s);
        }
    }

}
