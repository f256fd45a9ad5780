/*
 * Gives Logback the absolute path of the plugin's log directory as a property value.
 */
package main.utility;

import blackboard.platform.plugin.PlugInUtil;

import ch.qos.logback.core.PropertyDefinerBase;

public class LogDirPropertyDefiner extends PropertyDefinerBase {
	@Override
	public String getPropertyValue() {
		return PlugInUtil.getLogDirectory("kura", "kuraCloud").getAbsolutePath();
	}
}
