/*
 * Tests ProRunCheck.doGet against a local HTTP server and against a port where nothing listens;
 * ActGameTest also uses serve.
 */
package jp.co.gardario.acchidecopandalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class ProRunCheckTest {

	/** Serves body at path on 127.0.0.1; the caller stops the server. */
	static HttpServer serve(String path, String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress; a
		// backlog of 0 uses the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The content length is the UTF-8 byte count, not the string length.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void doGetReturnsTheBodyOfALocalServer() throws Exception {
		HttpServer server = serve("/d001.php", "Mes");
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/d001.php";
			assertEquals("Mes", new ProRunCheck().doGet(url));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void doGetGivesNullWhenNothingAnswers() throws Exception {
		int port;
		// Opening and closing a socket on port 0 yields a port with no listener, so doGet must
		// give null there.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		assertNull(new ProRunCheck().doGet("http://127.0.0.1:" + port + "/d001.php"));
	}
}
