/*
 * Groups the naming rules for updater components. NamingScheme lists the names a deployment needs,
 * and DefaultNaming builds them by adding fixed suffixes and a parent broker id to a core id.
 * HealthNaming supplies a fixed health id.
 */
package naming;

public class CoreNaming {

    public static class DefaultNaming implements NamingScheme {

        @Override
        public String updaterClientName(String coreId) {
            return coreId + ".updater-client";
        }

        @Override
        public String fullUpdaterName(String coreId, String parentBrokerCoreId) {
            // Example: core id "s1" with parent "m1" gives "m1.s1.updater-client".
            return parentBrokerCoreId + "." + updaterClientName(coreId);
        }

        @Override
        public String updateStoreName(String parentBrokerCoreId) {
            return parentBrokerCoreId + ".updsever-store";
        }

        @Override
        public String updaterServerName() {
            return "updater-server-2";
        }

        @Override
        public int updaterPort(){
            return 6789;
        }

        /**
         * Shared default scheme, created once when DefaultNaming is loaded.
         */
        public static NamingScheme defaultScheme=new DefaultNaming();
    }

    public interface NamingScheme {
        String updaterClientName(String coreId);
        String updateStoreName(String parentBrokerCoreId);
        String updaterServerName();
        int updaterPort();
        String fullUpdaterName(String coreId, String parentBrokerCoreId);
    }

    public static class HealthNaming {
        public static String healthId() {
            return "system.health";
        }
    }
}
