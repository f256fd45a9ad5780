/*
 * Builds UserWS instances by wrapping a new UserWSImpl with WebServiceWrapper under the name
 * "User.WS", with one variant for ordinary calls and one for tools.
 */
package blackboard.ws.user;

import blackboard.platform.ws.WebServiceWrapper;

public class UserWSFactory {

	private static final String NAME = "User.WS";

	public static UserWS getUserWS() {
		return (UserWS)WebServiceWrapper.newInstanceForBuildingBlock(new UserWSImpl(), NAME);
	}

	public static UserWS getUserWSForTool() {
		return (UserWS)WebServiceWrapper.newInstanceForBuildingBlockForTool(new UserWSImpl(), NAME);
	}
}
