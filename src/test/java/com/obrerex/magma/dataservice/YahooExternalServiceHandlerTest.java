/*
 * Runs invokeExternalService against a local HttpServer that answers every request with one fixed
 * query result. It then checks the feed data table built from it: one row per item and one column
 * per field.
 */
package com.obrerex.magma.dataservice;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A web query answered by a query service that the test starts on 127.0.0.1.
 */
public class YahooExternalServiceHandlerTest {

	@Test
	public void aCollectionHoldsTheWholeTextOfEachField() throws Exception {
		// The expected title is Fish & Chips, so the text on both sides of the entity must be
		// joined into one decoded value.
		final byte[] body = ("<query><results><item><title>Fish &amp; Chips</title><link>http://shop/1</link></item>"
				+ "</results></query>").getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which getAddress reads back to build the
		// service URL.
		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.createContext("/yql", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		service.start();
		try {
			Properties properties = new Properties();
			properties.setProperty(YahooExternalServiceHandler.PROPERTY_SERVICE_URL, "http://127.0.0.1:"
					+ service.getAddress().getPort() + "/yql");
			Hashtable result = (Hashtable) YahooExternalServiceHandler.invokeExternalService("http://shop/", "rss", null,
					null, null, properties, "Collection", null, null);
			assertArrayEquals(new Object[][] { { "Fish & Chips", "http://shop/1" } },
					(Object[][]) result.get(WebGeoParserBase.FEED_DATA));
		} finally {
			// Stopping with no delay inside finally frees the port even when the assertion fails.
			service.stop(0);
		}
	}
}
