// Stand-in for a plugin's plugin.yml.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {

	private final Map<?, ?> yml;

	public PluginDescriptionFile(Map<?, ?> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		// A missing version gives the text null, while Bukkit rejects such a plugin.yml.
		return String.valueOf(yml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<String, Object>) commands : Collections.<String, Object>emptyMap();
	}
}
