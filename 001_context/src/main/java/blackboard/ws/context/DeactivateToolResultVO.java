/*
 * Carries the result of deactivateTool: a success flag and a list of error strings. The getter and
 * setter copy the error array, so callers never share it with this object.
 */
package blackboard.ws.context;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * VO for deactivateTool()
 * 
 */
@FinalObjectDoNotChange(fields = {"status", "failureErrors", }, 
		fieldTypes = {"boolean", "java.lang.String[]", }, 
		releaseVersionDate = "Release 9.1 Nov. 2009")
public class DeactivateToolResultVO
{
    private boolean status;

    private String[] failureErrors;

    
	public DeactivateToolResultVO()
	{
		// Starts as failure until a caller sets it to true.
		this.status = false;
	}


	public DeactivateToolResultVO(boolean status, String[] failureErrors) 
	{
		this.status = status;
		this.failureErrors = failureErrors;
	}

	
	public boolean isStatus() {
		return status;
	}

	
	public void setStatus(boolean status) {
		this.status = status;
	}

	
	public String[] getFailureErrors() {
		// Returns a copy so callers cannot change the stored array; null is passed through as
		// null.
		return (failureErrors == null ? null : failureErrors.clone());
	}

	
	public void setFailureErrors(String[] failureErrors) {
		this.failureErrors = (failureErrors == null ? null : failureErrors.clone());
	}
	

	
	
}
