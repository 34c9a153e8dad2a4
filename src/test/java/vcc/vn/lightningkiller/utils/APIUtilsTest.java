/*
 * Runs LoadGooglePlusImage against a local HTTP server. A profile naming the project's avatar must
 * yield that image, while a profile without an image and an address with no handler must each end
 * in fail. The worker thread's callback result is handed back to the test through an array and a
 * latch.
 */
package vcc.vn.lightningkiller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class APIUtilsTest {

	private HttpServer server;
	private String base;

	private void serve(String path, final String type, final byte[] body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", type);
				// The length is sent up front, so the body is written in one piece before the
				// exchange is closed.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port, which base then records.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The path is relative to the working directory, so the tests must run from the module
		// root to find the 32 by 32 avatar.
		serve("/avatar.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/avatar.png")));
		serve("/person", "application/json", ("{\"image\":{\"url\":\"" + base + "/avatar.png\"}}").getBytes());
		serve("/nobody", "application/json", "{\"name\":\"nobody\"}".getBytes());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Returns what the callback got: the success object, or the fail message as a String[]. */
	private Object load(String url) throws InterruptedException {
		final Object[] result = new Object[1];
		final CountDownLatch done = new CountDownLatch(1);
		// LoadGooglePlusImage calls only success and fail, so uiStart and uiEnd stay empty.
		APIUtils.LoadGooglePlusImage(url, new APICallBack() {
			@Override
			public void success(Object successObject, int type) {
				result[0] = successObject;
				done.countDown();
			}

			@Override
			public void fail(String failString) {
				result[0] = new String[] { failString };
				done.countDown();
			}

			@Override
			public void uiStart() {
			}

			@Override
			public void uiEnd() {
			}
		});
		// countDown happening before await returns makes the worker's write to result visible
		// here; if no callback comes within 10 s, the test fails.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return result[0];
	}

	@Test
	public void loadsTheImageThatTheProfileNames() throws InterruptedException {
		Bitmap bitmap = (Bitmap) load(base + "/person");
		assertEquals(32, bitmap.getWidth());
		assertEquals(32, bitmap.getHeight());
	}

	@Test
	public void failsWithoutAnImageOrAnAnswer() throws InterruptedException {
		assertNotNull(((String[]) load(base + "/nobody"))[0]);
		// No context is registered for /missing, so the server answers 404 and openStream throws.
		assertNotNull(((String[]) load(base + "/missing"))[0]);
	}
}
