package blackboard.ws.context;

import blackboard.platform.ws.WebServiceWrapper;

/**
 *         This class implements the factory for getting a ContextWS object.
 */
public class ContextWSFactory
{
    /**
     * The same service name is passed to both wrappers, so both proxies share one name.
     */
    private static final String NAME = "Context.WS";

    /**
     * This returns the context web services proxy for building blocks.
     * 
     * @return the wrapped ContextWS proxy
     */
    public static ContextWS getContextWS()
    {
        // Each call builds a fresh ContextWSImpl, so no two proxies share an implementation
        // instance.
        return (ContextWS) WebServiceWrapper.newInstanceForBuildingBlock(new ContextWSImpl(), NAME);
    }

    /**
     * This returns the context web services proxy - this proxy is for
     * tools.
     * 
     * @return the wrapped ContextWS proxy
     */
    public static ContextWS getContextWSForTool()
    {
        // This differs from getContextWS only in which wrapper method is used.
        return (ContextWS) WebServiceWrapper.newInstanceForBuildingBlockForTool(new ContextWSImpl(), NAME);
    }
}
