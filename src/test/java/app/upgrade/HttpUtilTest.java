package app.upgrade;

import static org.junit.Assert.assertEquals;

import com.dradetia.film.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpUtilTest extends TestSupport {
    /**
     * Port 0 lets the system pick a free port; base is built from the bound address, which is why
     * it is declared after server.
     */
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final String base = "http://127.0.0.1:" + server.getAddress().getPort();

    public HttpUtilTest() throws IOException {
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", base + "/echo");
            // A length of -1 means no response body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        // Answers with the request's method, content type and body.
        server.createContext("/echo", exchange -> {
            // getFirst gives null for an absent header, which the string shows as "null".
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getFollowsARedirect() {
        // /moved redirects to /echo, which sees a GET with no Content-Type and an empty body, so
        // the answer is "GET null " with its trailing space.
        assertEquals("GET null ", HttpUtil.get(base + "/moved"));
    }

    @Test
    public void postSendsJsonAsJson() {
        // Expects HttpUtil.post to mark the body as UTF-8 JSON and send it unchanged.
        assertEquals("POST application/json; charset=UTF-8 {\"a\":1}", HttpUtil.post(base + "/echo", "{\"a\":1}"));
    }
}
