// Stand-in for Bukkit's plugin manager: loads plugins from plugin.yml, each with a class loader of its
// own that looks in the plugin first, and passes events to the @EventHandler methods of their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public void addPlugin(Plugin plugin, Map<?, ?> yml, File file, File pluginsFolder) {
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		plugin.init(description, file, new File(pluginsFolder, description.getName()));
		plugins.put(description.getName(), plugin);
	}

	/**
	 * Loads the plugin in a jar or classes folder, if it holds a plugin.yml.
	 */
	public void loadPlugin(File source, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized(getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch(ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		URL yml = loader.findResource("plugin.yml");
		if(yml == null)
			return;
		try(InputStream in = yml.openStream()) {
			Map<?, ?> map = new Yaml().load(in);
			addPlugin((Plugin) loader.loadClass((String) map.get("main")).newInstance(), map, source, pluginsFolder);
		}
	}

	public void enablePlugins() {
		// Plugins are enabled in load order, while Bukkit orders them by depend and softdepend.
		for(Plugin plugin : getPlugins()) {
			plugin.enabled = true;
			try {
				plugin.onEnable();
			} catch(RuntimeException e) {
				e.printStackTrace();
				Bukkit.getServer().print("[Server] SEVERE: Error enabling " + plugin.getName() + ": " + e);
				disablePlugin(plugin);
			}
		}
	}

	public void disablePlugin(Plugin plugin) {
		if(!plugin.enabled)
			return;
		plugin.enabled = false;
		// An exception from onDisable escapes here, while Bukkit catches and logs it.
		plugin.onDisable();
		listeners.values().removeIf(plugin::equals);
	}

	public void disablePlugins() {
		for(Plugin plugin : getPlugins())
			disablePlugin(plugin);
		plugins.clear();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Event event) {
		// Every matching public handler runs in registration order, even after a listener cancels
		// the event, while Bukkit orders handlers by priority, honours ignoreCancelled and also
		// finds private handler methods.
		for(Map.Entry<Listener, Plugin> entry : new ArrayList<Map.Entry<Listener, Plugin>>(listeners.entrySet()))
			for(Method method : entry.getKey().getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(entry.getKey(), event);
					} catch(IllegalAccessException | InvocationTargetException e) {
						Throwable cause = e.getCause() != null ? e.getCause() : e;
						cause.printStackTrace();
						Bukkit.getServer().print("[Server] SEVERE: Could not pass " + event.getClass().getSimpleName() + " to " + entry.getValue().getName() + ": " + cause);
					}
	}
}
