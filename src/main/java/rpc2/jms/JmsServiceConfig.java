package rpc2.jms;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import core.CoreInfo;
import core.PropertyStore;
import rpc2.jms.plugin.duplicate.DuplicateConsumerPlugin;

public class JmsServiceConfig 
{
    final static Logger log = LoggerFactory.getLogger(JmsServiceConfig.class);
    
    /**
     * Static and mutable, so a change affects every later fallback URL.
     */
    public static int port = 4001;
    private PropertyStore coreProperties;
    private CoreInfo core;
    private DuplicateConsumerPlugin duplicateFilter;

    @Inject
    public JmsServiceConfig(PropertyStore coreProperties, CoreInfo core)
    {
        this.coreProperties = coreProperties;
        this.core = core;
        duplicateFilter = new DuplicateConsumerPlugin();
    }
}
