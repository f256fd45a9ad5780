/*
 * Holds the Context web service error codes as string constants, each the prefix "Context.WS"
 * followed by a three-digit number.
 */
package blackboard.ws.context;

/**
 * Centralized constants
 */
public class ContextWSConstants
{

    /*
    * ERROR CODES
    */
    public static final String CTXWS001 = "Context.WS001";
    /**
     * The digits in each constant name match the suffix of its value, from 001 to 007.
     */
    public static final String CTXWS002 = "Context.WS002";
    public static final String CTXWS003 = "Context.WS003";
    public static final String CTXWS004 = "Context.WS004";
    public static final String CTXWS005 = "Context.WS005";
    public static final String CTXWS006 = "Context.WS006";
    public static final String CTXWS007 = "Context.WS007";
    
}
