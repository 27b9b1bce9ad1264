// Stand-in for the backend that RoDaoAddress names: the HTTP side. It answers
// POST http://127.0.0.1:<port>/app/<name> with a JSON object; Backend keeps the state.
// SMS codes are not sent: they are printed on stdout ("SMS to <phone>: <code>") and the last
// code per phone and per order can be read with lastCode().
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<String, String>();

	private final HttpServer server;
	private final Backend backend;

	private StubServer(HttpServer server, Backend backend) {
		this.server = server;
		this.backend = backend;
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with the seed file of system property stub.seed. */
	public static StubServer start(int port) {
		try {
			String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed",
					"stubs/server/seed.json"))), StandardCharsets.UTF_8);
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			final StubServer s = new StubServer(http, new Backend(new JSONObject(seed)));
			http.createContext("/app/", ex -> s.answer(ex));
			http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad seed file", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code sent to a phone number or for an order id, or null. */
	public static String lastCode(String to) {
		return LAST_CODES.get(to);
	}

	/** The platform's reply to the user's oldest unanswered feedback (shown by myFeedback). */
	public boolean reply(String userId, String text) {
		return backend.reply(userId, text);
	}

	/** The stand-in for the SMS gateway. */
	static void sms(String phone, String code, String orderId) {
		System.out.println("SMS to " + phone + ": " + code + (orderId == null ? "" : " (order " + orderId + ")"));
		LAST_CODES.put(phone, code);
		if (orderId != null)
			LAST_CODES.put(orderId, code);
	}

	private void answer(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/app/".length());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		int status = 200;
		JSONObject out;
		try {
			out = backend.handle(name, body.isEmpty() ? new JSONObject() : new JSONObject(body));
			if (out == null) {
				status = 404;
				out = Backend.res("1", "no such endpoint: " + name);
			}
		} catch (JSONException e) {
			out = Backend.res("1", "请求格式错误");
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = Backend.res("1", "服务器内部错误");
		}
		byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 39999);
		System.out.println("http://127.0.0.1:" + s.port() + "/app/");
	}
}
