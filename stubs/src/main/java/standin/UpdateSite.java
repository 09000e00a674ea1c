// Stand-in for the plugin update site: lists the jars of one folder, in name order (the newest last),
// as files built for one game version, and sends each of them.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateSite {

	/**
	 * Serves on 127.0.0.1:port (0 takes a free port): /servermods/files?projectIds=N and /files/<name>.
	 */
	@SuppressWarnings("unchecked")
	public static HttpServer start(int port, File folder, String gameVersion) throws IOException {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/files/";
		site.createContext("/servermods/files", exchange -> {
			// projectIds is ignored, so every jar is listed for any project; the real API lists
			// only that project's files.
			File[] files = folder.listFiles();
			Arrays.sort(files);
			JSONArray list = new JSONArray();
			for(File file : files) {
				String base = file.getName().replaceFirst("\\.jar$", "");
				JSONObject entry = new JSONObject();
				entry.put("name", base.substring(0, base.lastIndexOf('-')) + " v" + base.substring(base.lastIndexOf('-') + 1));
				entry.put("gameVersion", gameVersion);
				entry.put("downloadUrl", url + file.getName());
				entry.put("fileName", file.getName());
				list.add(entry);
			}
			send(exchange, list.toJSONString().getBytes("UTF-8"));
		});
		site.createContext("/files/", exchange -> send(exchange, Files.readAllBytes(new File(folder, exchange.getRequestURI().getPath().substring("/files/".length())).toPath())));
		site.start();
		return site;
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Arguments: port, folder of plugin jars, game version (e.g. "CB 1.7.10-R0.1").
	 */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]), args[2]);
	}
}
