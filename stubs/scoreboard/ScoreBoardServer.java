/*
 * Stand-in for the score board server (score_up.php). It takes requests as an HTTP proxy gets
 * them (absolute URI in the request line), keeps each posted score in memory and answers "1"
 * for a valid score (a non-negative integer score and a name) and "-1" otherwise.
 * Start: java scoreboard.ScoreBoardServer PORT, then run the app with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package scoreboard;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreBoardServer implements HttpHandler {
	private final List<String> scores = new ArrayList<String>();	// "mid name score", as posted
	private final HttpServer server;

	// Port 0 takes a free port.
	public ScoreBoardServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/webgame/score_up.php", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		String score = q.get("score"), name = q.get("name");
		String reply = "-1";
		if (score != null && score.matches("\\d+") && name != null && name.length() > 0) {
			synchronized (scores) {
				scores.add(q.get("mid") + " " + name + " " + score);
			}
			System.out.println("score stored: " + name + " " + score);
			reply = "1";
		}
		byte[] body = reply.getBytes("UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		ScoreBoardServer board = new ScoreBoardServer(Integer.parseInt(args[0]));
		System.out.println("score board stand-in on 127.0.0.1:" + board.getPort());
	}
}
