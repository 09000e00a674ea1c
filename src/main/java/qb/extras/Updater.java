package qb.extras;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * @description Asks the ServerMods API for the project's newest file; checks its version or downloads it
 * into the update folder, where the server picks it up on restart.
 * The host is the system property qb.updater.host, by default the public ServerMods API host.
 */
public class Updater {
	
	public enum UpdateType {
		/** Only compares the newest file's version with the plugin's. */
		NO_DOWNLOAD,
		/** Downloads the newest file without comparing. */
		NO_VERSION_CHECK
	}
	
	public enum UpdateResult {
		SUCCESS, NO_UPDATE, UPDATE_AVAILABLE, FAIL
	}
	
	private UpdateResult result = UpdateResult.FAIL;
	private String latestName;
	private String latestGameVersion;
	
	/**
	 * Runs the check or the download at once; a failed request leaves the result at FAIL.
	 */
	public Updater(Plugin plugin, int projectId, File file, UpdateType type, boolean announce) {
		// Read on every construction, so a test can point it at a local site.
		String host = System.getProperty("qb.updater.host", "https://api.curseforge.com");
		try(Reader reader = new InputStreamReader(new URL(host + "/servermods/files?projectIds=" + projectId).openStream(), "UTF-8")) {
			JSONArray files = (JSONArray) JSONValue.parse(reader);
			// The last array entry is taken as the newest; an empty array throws here and leaves
			// FAIL.
			JSONObject latest = (JSONObject) files.get(files.size() - 1);
			latestName = (String) latest.get("name");
			latestGameVersion = (String) latest.get("gameVersion");
			
			if(type == UpdateType.NO_DOWNLOAD) {
				// The name ends in the version, e.g. "QuestBoard v1.1".
				String version = latestName.substring(latestName.lastIndexOf(' ') + 1).replaceFirst("^v", "");
				// Any difference in the version string, an older one included, counts as
				// UPDATE_AVAILABLE.
				result = version.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
			} else {
				download(plugin, (String) latest.get("downloadUrl"), new File(plugin.getDataFolder().getParentFile(), "update/" + file.getName()), announce);
				// Set only when the download finished without throwing.
				result = UpdateResult.SUCCESS;
			}
		} catch(Exception e) {
			// Catches everything, unexpected JSON shapes and failed casts included, so a failure
			// only logs.
			plugin.getLogger().warning("The update check at " + host + " failed: " + e);
		}
	}
	
	private void download(Plugin plugin, String url, File target, boolean announce) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		// The length is -1 when the server sends none, and progress is then not logged.
		long size = connection.getContentLengthLong(), done = 0;
		target.getParentFile().mkdirs();
		try(InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int read, shown = -1;
			while((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				// Logs when a new tenth is reached: after 8192 of 40000 bytes, 81920 / 40000 gives
				// 2, so "20%". shown starts at -1, so the first chunk logs even below 10%.
				if(announce && size > 0 && done * 10 / size > shown) {
					shown = (int) (done * 10 / size);
					plugin.getLogger().info("Downloading update: " + shown * 10 + "% of " + size + " bytes.");
				}
			}
		}
		if(announce)
			plugin.getLogger().info("Update downloaded to " + target + ".");
	}
	
	public UpdateResult getResult() {
		return result;
	}
	
	public String getLatestName() {
		return latestName;
	}
	
	public String getLatestGameVersion() {
		return latestGameVersion;
	}
}
