// Stand-in for the T2V ad server (www.adserver.example), which can't be had here: not the real
// server. It answers the ad-list request from the data file ads.json beside it and serves the
// files under its folder. The app's unchanged URLs reach it through the JVM settings
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
//
// Run: java stubs/adserver/AdServer.java PORT [FOLDER]   (FOLDER defaults to stubs/adserver)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
	private static final String ENCODING = "EUC-KR";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/adserver").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, folder);
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("ad server on port " + port + ", serving " + folder);
	}

	private static void handle(HttpExchange exchange, Path folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("POST") && path.equals("/t2v_link_advert_list.php")) {
			Map<String, String> form = decodeForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII));
			byte[] reply = "img_ad".equals(form.get("p_mode")) ? Files.readAllBytes(folder.resolve("ads.json")) : new byte[0];
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + ENCODING);
			send(exchange, reply);
			return;
		}
		Path file = folder.resolve(path.substring(1)).normalize();
		if (exchange.getRequestMethod().equals("GET") && file.startsWith(folder) && Files.isRegularFile(file)) {
			send(exchange, Files.readAllBytes(file));
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	// name=value&... with both sides URL-encoded in EUC-KR, as the app sends them.
	private static Map<String, String> decodeForm(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), ENCODING), URLDecoder.decode(pair.substring(eq + 1), ENCODING));
			}
		}
		return form;
	}

	// The length is always sent, since the app's image download needs it.
	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
