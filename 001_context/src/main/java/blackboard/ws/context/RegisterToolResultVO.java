/*
 * Carries the result of registerTool: a success flag, the proxy tool GUID and any error strings.
 * Fields start as false, empty string and null. The error array is copied on the way in and on the
 * way out.
 */
package blackboard.ws.context;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * VO for registering a tool.
 */
@FinalObjectDoNotChange(
        fields = {"status", "proxyToolGuid", "failureErrors"},
        fieldTypes = {"boolean", "java.lang.String", "java.lang.String[]"},
        releaseVersionDate = "Release 9.0 Dec. 2008")
public class RegisterToolResultVO
{
    private boolean status = false;

    // Defaults to an empty string, so the getter gives "" rather than null when the GUID is never
    // set.
    private String proxyToolGuid = "";

    private String[] failureErrors = null;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getProxyToolGuid() {
        return proxyToolGuid;
    }

    public void setProxyToolGuid(String proxyToolGuid) {
        // Stores the value as given, so null can replace the empty default.
        this.proxyToolGuid = proxyToolGuid;
    }

    public String[] getFailureErrors() {
        // Calling clone on a null array would throw, so null is returned directly.
        if (this.failureErrors == null) return null;
		return failureErrors.clone();
    }

    public void setFailureErrors(String[] failureErrors) 
    {
		this.failureErrors = (failureErrors == null ? null : failureErrors.clone());
    }
}
