/*
 * Stand-in for the feeds' server (http://feed.example/...), which can't be had here. On GET or
 * POST it serves /playfireblogjson.php and /playfirejson.php from the files playfireblogjson.json
 * and playfirejson.json in the folder it is given, as they are. The setting
 * -Djdk.net.hosts.file=stubs/hosts points feed.example at this machine.
 *
 * Start: java stubs/feed/FeedServer.java [folder, default stubs/feed] [port, default 80]
 */
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (String feed : new String[] { "playfireblogjson", "playfirejson" }) {
			File file = new File(folder, feed + ".json");
			server.createContext("/" + feed + ".php", exchange -> {
				exchange.getRequestBody().readAllBytes();
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.getResponseHeaders().set("Content-Type", "application/json");
					exchange.sendResponseHeaders(200, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				}
				exchange.close();
			});
		}
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/feed");
		start(folder, args.length > 1 ? Integer.parseInt(args[1]) : 80);
		System.out.println("Serving the feeds from " + folder + " on 127.0.0.1");
	}
}
