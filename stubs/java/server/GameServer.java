// Stand-in for the game's servers, on the 127.0.0.1 port of config.properties: GET serves the
// files of stubs/data, POSTs under /stat/ are logged, createOrder makes orders and register makes
// accounts of the second sign-in SDK.
package server;

import com.ixbetro.util.StringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer implements HttpHandler {
	private static final File DATA = new File("stubs/data");
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final Set<String> accounts = new HashSet<String>();

	public static void start() throws IOException {
		Properties config = new Properties();
		InputStream in = new FileInputStream("src/main/assets/config.properties");
		config.load(in);
		in.close();
		int port = new URL(config.getProperty("Service_Url")).getPort();
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new GameServer());
			server.start();
		} catch (BindException e) {
			System.out.println("GameServer: port " + port + " is in use already");
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int code = 200;
		byte[] body;
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			System.out.println("GameServer: POST " + path + " " + form);
			if (path.startsWith("/stat/"))
				body = "ok".getBytes();
			else if (path.equals("/createOrder"))
				body = createOrder(form).getBytes("UTF-8");
			else if (path.equals("/register"))
				body = register(form).getBytes("UTF-8");
			else {
				code = 404;
				body = new byte[0];
			}
		} else {
			File file = new File(DATA, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				code = 404;
				body = new byte[0];
			}
			System.out.println("GameServer: GET " + path + " " + code);
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String createOrder(Map<String, String> form) {
		if (StringUtil.isEmpty(form.get("money")) || StringUtil.isEmpty(form.get("gold")))
			return "{\"code\":1,\"desc\":\"money or gold is missing\"}";
		return "{\"code\":0,\"desc\":\"" + System.currentTimeMillis() + ids.incrementAndGet() + "\"}";
	}

	private synchronized String register(Map<String, String> form) {
		String account = form.get("account");
		if (StringUtil.isEmpty(account))
			return "{\"status\":1001,\"message\":\"empty account\"}";
		if (!accounts.add(account))
			return "{\"status\":1002,\"message\":\"account taken\"}";
		int userId = ids.incrementAndGet();
		return "{\"status\":0,\"userId\":\"" + userId + "\",\"userName\":\"" + account + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return values;
	}
}
