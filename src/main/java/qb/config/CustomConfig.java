package qb.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * @description One yml file of the plugin, read into nested maps; paths are dotted, e.g. "Board0.location1.x".
 */
public class CustomConfig {
	
	public static CustomConfig mainConfig;
	public static CustomConfig quests;
	public static CustomConfig questBoards;
	
	private File file;
	private String[] header;
	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	
	/**
	 * Reads the file, or writes it with only its header if it does not exist yet.
	 */
	@SuppressWarnings("unchecked")
	public CustomConfig(File file, String[] header) {
		this.file = file;
		this.header = header;
		// A missing file is written at once with its header only, since root is still the empty
		// map.
		if(!file.exists()) {
			saveConfig();
			return;
		}
		try(Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			Object loaded = new Yaml().load(reader);
			// An empty file loads as null and a lone scalar as no map; both leave root as the
			// empty map.
			if(loaded instanceof Map)
				root = (Map<String, Object>) loaded;
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * @param create Makes the missing maps on the way when true.
	 * @return The map that holds the path's last key, or null.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parentOf(String path, boolean create) {
		Map<String, Object> map = root;
		// Keys are split on every dot, so no key can hold a dot itself: "Board0.location1.x" walks
		// Board0 and location1 and leaves x to lastKey.
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++) {
			Object next = map.get(keys[i]);
			// When create is true, a plain value standing in the way is replaced by a new map and
			// its old value is lost.
			if(!(next instanceof Map)) {
				if(!create)
					return null;
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = (Map<String, Object>) next;
		}
		return map;
	}
	
	/**
	 * With no dot, lastIndexOf gives -1, so the whole path is the key.
	 */
	private static String lastKey(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}
	
	private Object get(String path) {
		Map<String, Object> parent = parentOf(path, false);
		return parent == null ? null : parent.get(lastKey(path));
	}
	
	public void set(String path, Object value) {
		parentOf(path, true).put(lastKey(path), value);
	}
	
	public boolean contains(String path) {
		// A key set to null counts as absent.
		return get(path) != null;
	}
	
	public boolean getBoolean(String path) {
		// Only a stored boolean true counts; a quoted "true" string gives false.
		return Boolean.TRUE.equals(get(path));
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	/**
	 * @return A copy of the top-level keys, in file order.
	 */
	public Set<String> getKeys() {
		return new LinkedHashSet<String>(root.keySet());
	}
	
	public void removeKey(String path) {
		Map<String, Object> parent = parentOf(path, false);
		if(parent != null)
			parent.remove(lastKey(path));
	}
	
	public void setLocation(String path, Location location) {
		set(path + ".world", location.getWorld().getName());
		set(path + ".x", location.getX());
		set(path + ".y", location.getY());
		set(path + ".z", location.getZ());
	}
	
	/**
	 * @return The location stored under the path, or null when there is none.
	 */
	public Location getLocation(String path) {
		// Presence rests on the world key alone; x, y and z are then read as numbers.
		if(!contains(path + ".world"))
			return null;
		return new Location(Bukkit.getServer().getWorld(getString(path + ".world")),
				((Number) get(path + ".x")).doubleValue(), ((Number) get(path + ".y")).doubleValue(), ((Number) get(path + ".z")).doubleValue());
	}
	
	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Makes the data folder on a first save.
		file.getParentFile().mkdirs();
		try(Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			// The header goes out as yml comments, which load skips, so every save writes it again
			// from the array.
			for(String line : header)
				writer.write("# " + line + "\n");
			// Skipped when empty, so a new file holds only the header and no dumped empty map.
			if(!root.isEmpty())
				new Yaml(options).dump(root, writer);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
