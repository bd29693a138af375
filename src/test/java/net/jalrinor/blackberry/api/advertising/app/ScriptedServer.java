package net.jalrinor.blackberry.api.advertising.app;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * A relay for tests whose answers are set per path: each answer is used once, the last one for
 * good; other paths get 404. It counts the hits of each path.
 */
final class ScriptedServer {
	private final Map<String, Deque<Object[]>> answers = new HashMap<>();
	private final Map<String, Integer> hits = new HashMap<>();

	ScriptedServer() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Object[] answer;
			synchronized (this) {
				hits.merge(path, 1, Integer::sum);
				Deque<Object[]> queue = answers.get(path);
				answer = queue == null ? new Object[] { 404, "" } : queue.size() > 1 ? queue.poll() : queue.peek();
			}
			for (int i = 2; i < answer.length; i += 2) {
				exchange.getResponseHeaders().add((String) answer[i], (String) answer[i + 1]);
			}
			byte[] body = ((String) answer[1]).getBytes();
			exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		on("/app_includes/asdk/adsLookup.txt", 200, "http://ads.adserver.example/ad");
		System.setProperty("device.relay", "127.0.0.1:" + server.getAddress().getPort());
	}

	/** Adds an answer for the path: status, body, then header names and values. */
	synchronized ScriptedServer on(String path, Object... answer) {
		answers.computeIfAbsent(path, p -> new ArrayDeque<>()).add(answer);
		return this;
	}

	synchronized int hits(String path) {
		return hits.getOrDefault(path, 0);
	}
}
