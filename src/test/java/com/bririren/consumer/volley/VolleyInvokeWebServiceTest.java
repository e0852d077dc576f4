/*
 * Starts a small local HTTP server for each test, whose paths answer with an object, an array,
 * text that is not JSON, or a 404. The test checks which listener method each answer reaches and
 * with which request code. The listener writes each callback as one line in heard, and the test
 * reads those lines in call order.
 */
package com.bririren.consumer.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.start.Host;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Each answer reaches the listener by its kind, with the request code it was asked with. */
@RunWith(RobolectricTestRunner.class)
public class VolleyInvokeWebServiceTest {

    private HttpServer server;
    private final List<String> heard = new ArrayList<>();

    /**
     * Each callback is recorded as its kind, the request code and the payload.
     */
    private final VolleyResponseInterface listener = new VolleyResponseInterface() {
        public void onJsonResponse(JSONObject response, int code) { heard.add("object " + code + " " + response); }
        public void onJsonArrayResponse(JSONArray response, int code) { heard.add("array " + code + " " + response); }
        public void onStringResponse(String response, int code) { heard.add("string " + code + " " + response); }
        // Errors record the HTTP status when a response came back, and the error's text otherwise.
        public void onError(VolleyError error, int code) { heard.add("error " + code + " " + (error.networkResponse != null ? error.networkResponse.statusCode : String.valueOf(error))); }
    };

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URLs are built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // /object echoes the received body under sent, or null when nothing was sent; /array
            // has a leading space; /text is not valid JSON.
            String answer = path.equals("/object") ? "{\"sent\":" + (body.isEmpty() ? "null" : body) + "}"
                    : path.equals("/array") ? " [1,2]" : path.equals("/text") ? "{not json" : "missing";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void call(String path, int requestType, JSONObject body, int code) {
        new VolleyInvokeWebService(Request.Method.POST, listener, requestType)
                .hitWebService("http://localhost:" + server.getAddress().getPort() + path, body, code);
        // The answer is delivered later, so counting right after sending still sees it as new; the
        // wait has a limit of 5000.
        int before = heard.size();
        Host.runUntil(() -> heard.size() > before, 5000);
    }

    @Test
    public void answersAreRoutedByKindWithTheirRequestCode() throws Exception {
        call("/object", VolleyInvokeWebService.JSON_BODY, new JSONObject().put("Quantity", 2), 11);
        // Only JSON_BODY puts the object in the request body; with type 0 the server receives none
        // and echoes null.
        call("/object", 0, new JSONObject().put("Quantity", 2), 12);
        call("/array", 0, null, 13);
        // An answer that does not parse as JSON arrives as a string, and a 404 arrives as an
        // error.
        call("/text", 0, null, 14);
        call("/missing", 0, null, 15);

        assertEquals("object 11 {\"sent\":{\"Quantity\":2}}", heard.get(0));
        assertEquals("object 12 {\"sent\":null}", heard.get(1));
        assertEquals("array 13 [1,2]", heard.get(2));
        assertEquals("string 14 {not json", heard.get(3));
        assertTrue(heard.get(4), heard.get(4).startsWith("error 15 404"));
    }
}
