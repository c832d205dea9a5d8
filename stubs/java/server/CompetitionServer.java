/*
 * Stand-in for the competition SDK's score server: a small HTTP server on loopback that keeps
 * everything in memory. Start it with the port as its argument (see README).
 *   POST /login                      mints a user id and a session id
 *   POST /score     (userId, sessionId, gameId, score)            keeps the user's best, answers the rank
 *   POST /nickname  (userId, sessionId, nickName, gameId, score)  stores the nickname (-10002 when
 *                                    another user has it), keeps the best, answers the rank
 *   POST /nicknames (userIds, comma-separated)                    answers their nicknames in order
 * The rank is 1 + the number of users of that game with a higher best. A session that does not
 * belong to the user gives -10010. Answers are JSON with "code" 0 on success.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompetitionServer implements HttpHandler {

	private final HttpServer server;
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, String> nicknames = new HashMap<>();
	private final Map<String, Map<String, Integer>> bests = new HashMap<>();
	private int users;

	public CompetitionServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new CompetitionServer(Integer.parseInt(args[0])).start();
		System.out.println("competition server stand-in on 127.0.0.1:" + args[0]);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String userId = p.get("userId");
		String answer;
		if (path.equals("/login")) {
			userId = "u" + (++users);
			String sessionId = UUID.randomUUID().toString();
			sessions.put(userId, sessionId);
			answer = "{\"code\":0,\"userId\":" + quote(userId) + ",\"sessionId\":" + quote(sessionId) + "}";
		} else if (path.equals("/nicknames")) {
			StringBuilder list = new StringBuilder();
			for (String id : p.get("userIds").split(",")) {
				list.append(list.length() == 0 ? "" : ",").append(quote(nicknames.get(id)));
			}
			answer = "{\"code\":0,\"nicknames\":[" + list + "]}";
		} else if (userId == null || !sessions.containsKey(userId) || !sessions.get(userId).equals(p.get("sessionId"))) {
			answer = "{\"code\":-10010,\"message\":\"Your session has expired, please sign in again.\"}";
		} else if (path.equals("/nickname") && nicknames.containsValue(p.get("nickName"))
				&& !p.get("nickName").equals(nicknames.get(userId))) {
			answer = "{\"code\":-10002,\"message\":\"That nickname is already taken.\"}";
		} else if (path.equals("/score") || path.equals("/nickname")) {
			if (path.equals("/nickname")) {
				nicknames.put(userId, p.get("nickName"));
			}
			Map<String, Integer> game = bests.computeIfAbsent(p.get("gameId"), k -> new HashMap<>());
			int best = Math.max(game.getOrDefault(userId, Integer.MIN_VALUE), Integer.parseInt(p.get("score")));
			game.put(userId, best);
			int rank = 1;
			for (int other : game.values()) {
				if (other > best) {
					rank++;
				}
			}
			answer = "{\"code\":0,\"rank\":" + rank + "}";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String quote(String s) {
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
