/*
 * Exposes a Guice Injector as a ServiceLocator. Each lookup asks the injector for the type and, at
 * debug level, logs the type name with the instance's identity hash, so repeated lookups show
 * whether the same object came back.
 */
package di;

import app.util.ServiceLocator;

import com.google.inject.Inject;
import com.google.inject.Injector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstanceProvider implements ServiceLocator {

    final static Logger log = LoggerFactory.getLogger(InstanceProvider.class);

    private Injector injector;

    @Inject
    public InstanceProvider(Injector injector) {
        this.injector = injector;
    }

    @Override
    public <T> T getService(Class<T> type) {
        T result = injector.getInstance(type);
        if (log.isDebugEnabled())
            log.debug("type={} instance={}", type.getName(), System.identityHashCode(result));
        return result;
    }
}
