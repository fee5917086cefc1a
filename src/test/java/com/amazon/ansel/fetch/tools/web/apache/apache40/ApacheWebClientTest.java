/*
 * Starts a local JDK HttpServer that records each request's method, Content-Type header and body
 * as one line, then sends a POST and a PUT through the web client from
 * DefaultApacheWebClientFactory. Each response is 204 with no body. The test compares the status
 * and the recorded line for each method in turn, and the server is stopped in a finally block even
 * when an assertion fails.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import static org.junit.Assert.assertEquals;

import com.amazon.ansel.fetch.tools.web.HttpMethod;
import com.amazon.ansel.fetch.tools.web.RequestContent;
import com.amazon.ansel.fetch.tools.web.WebClient;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A request made through the shared web client sends its method, its content and the content's
 * type to the server.
 */
public class ApacheWebClientTest {
    @Test
    public void postAndPutSendTheirRequestContent() throws Exception {
        // Only one line is added per request, and at most two requests are made, so a capacity of
        // 4 cannot overflow.
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, which the test reads back from getAddress when
        // it builds the URL.
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/items", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                // The handler runs on a server thread; the queue hands its line to the test
                // thread, which waits in poll.
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends a 204 with no response body, so the client has nothing to read
            // after the status.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            final WebClient client = new DefaultApacheWebClientFactory().getWebClient();
            final String url = "http://localhost:" + server.getAddress().getPort() + "/items";
            final RequestContent content = new RequestContent() {
                @Override
                public String getContentType() {
                    return "application/json";
                }

                @Override
                public byte[] getContent() {
                    return "{\"id\":7}".getBytes(StandardCharsets.UTF_8);
                }
            };
            // Both methods share the same content and URL, so only the method name differs between
            // the two expected lines, for example "PUT application/json {"id":7}".
            for (HttpMethod method : new HttpMethod[] {HttpMethod.POST, HttpMethod.PUT}) {
                assertEquals(204, client.createConnection(method.getName(), url, null, content).getResponse().getStatusCode());
                // poll waits up to ten seconds; if the server never received the request it
                // returns null and the equality check fails.
                assertEquals(method.getName() + " application/json {\"id\":7}", received.poll(10, TimeUnit.SECONDS));
            }
        } finally {
            server.stop(0);
        }
    }
}
