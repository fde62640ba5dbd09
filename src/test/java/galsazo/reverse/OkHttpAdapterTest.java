/*
 * Tests OkHttpAdapter against a MockWebServer. Each test queues canned replies, builds calls
 * through the call helper and runs them with execute or enqueue. It then checks what the server
 * received and what the call returned or reported. Events records listener callbacks so tests can
 * assert their order and thread, and some tests shut the server early to force connection
 * failures.
 */
package galsazo.reverse;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

class OkHttpAdapterTest {

	/**
	 * Each test gets a fresh server, since JUnit 5 creates a new instance for each test method.
	 */
	private final MockWebServer server = new MockWebServer();

	@AfterEach
	void tearDown() throws IOException {
		server.shutdown();
	}

	/**
	 * Every request goes to the server's root path, so replies come back in the order they were
	 * enqueued.
	 */
	private Call call(HttpMethod method, Map<String, String> headers, MediaType mediaType, Object body, Type type) {
		RequestHolder holder = new RequestHolder(server.url("/").toString(), method, headers, mediaType, body);
		return new OkHttpAdapter().newCall(holder, new ResponseType(type));
	}

	private Call get(Type type) {
		return call(HttpMethod.GET, null, null, null, type);
	}

	/**
	 * Queues an empty reply, posts the body, and returns what the server received, decoded as
	 * UTF-8, so tests compare the encoded body.
	 */
	private String post(MediaType mediaType, Object body) throws Throwable {
		server.enqueue(new MockResponse());
		call(HttpMethod.POST, null, mediaType, body, String.class).execute();
		return server.takeRequest().getBody().readUtf8();
	}

	@Test
	void builderSetsClientForLaterCallsAndDefaultRestoresIt() throws Throwable {
		server.enqueue(new MockResponse());
		server.enqueue(new MockResponse());
		RequestHolder get = new RequestHolder(server.url("/").toString(), HttpMethod.GET, null, null, null);
		OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(
				chain -> chain.proceed(chain.request().newBuilder().header("X-Client", "set").build()));
		// This call is created first but executed second. The first recorded request lacks the
		// header and the second has it, so the builder's interceptor reaches this adapter's calls
		// and not the default adapter's.
		Call before = new OkHttpAdapter(builder).newCall(get, new ResponseType(String.class));
		new OkHttpAdapter().newCall(get, new ResponseType(String.class)).execute();
		before.execute();
		assertNull(server.takeRequest().getHeader("X-Client"));
		assertEquals("set", server.takeRequest().getHeader("X-Client"));
	}

	@Test
	void getWithHeadersParsesStringAndJson() throws Throwable {
		server.enqueue(new MockResponse().setBody("plain text"));
		server.enqueue(new MockResponse().setBody("{\"n\":2}"));
		assertEquals("plain text", call(HttpMethod.GET, Collections.singletonMap("X-A", "1"), null, null, String.class).execute());
		assertEquals("1", server.takeRequest().getHeader("X-A"));
		// Gson reads JSON numbers into a raw Map as doubles, so 2 becomes 2.0.
		assertEquals(Collections.singletonMap("n", 2.0), get(Map.class).execute());
	}

	@Test
	void postSendsEachMediaType() throws Throwable {
		assertEquals("hello", post(MediaType.TEXT, "hello"));
		assertEquals("{\"a\":1}", post(MediaType.JSON, Collections.singletonMap("a", 1)));
		Map<String, Object> form = new LinkedHashMap<>();
		form.put("a", "b c");
		form.put("n", 3);
		// Form values are percent-encoded, with the space sent as %20, and they keep the
		// LinkedHashMap's insertion order.
		assertEquals("a=b%20c&n=3", post(MediaType.FORM, form));

		File file = File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file data".getBytes("UTF-8"));
		Map<String, Object> multi = new LinkedHashMap<>();
		multi.put("f", file);
		multi.put("t", "text");
		String body = post(MediaType.MULTI_FROM, multi);
		// The file part carries the file name, an octet-stream type and a length of 9, which is
		// the byte count of "file data".
		assertTrue(body.contains("filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\nContent-Length: 9\r\n\r\nfile data"));
		assertTrue(body.contains("name=\"t\"\r\nContent-Length: 4\r\n\r\ntext\r\n"));

		// A RequestBody is sent as is, whatever media type is named.
		assertEquals("raw", post(MediaType.JSON, okhttp3.RequestBody.create("raw", null)));
	}

	@Test
	void rawResponseIsReturnedWhateverItsStatus() throws Throwable {
		server.enqueue(new MockResponse().setResponseCode(404).setHeader("X-H", "v").setBody("missing"));
		server.enqueue(new MockResponse().setBody("streamed"));
		Response response = (Response) get(Response.class).execute();
		assertEquals(404, response.code());
		// MockWebServer's status line for a 404 uses the reason phrase Client Error.
		assertEquals("Client Error", response.message());
		assertEquals("v", response.header("X-H"));
		assertEquals("def", response.header("X-None", "def"));
		assertEquals("missing", response.body().string());
		assertEquals('s', ((Response) get(Response.class).execute()).body().stream().read());
	}

	@Test
	void executeReportsAndThrowsFailures() throws Throwable {
		server.enqueue(new MockResponse().setResponseCode(500));
		Call call = get(String.class);
		Events events = new Events(call);
		// The 500 status makes parsing throw after the request completes, so the listener sees
		// start, error and finish and gets the same exception that execute throws.
		IOException e = assertThrows(IOException.class, call::execute);
		assertTrue(e.getMessage().contains("500"));
		assertEquals(Arrays.asList("start", "error", "finish"), events.list);
		assertSame(e, events.error);

		Call refused = get(String.class);
		// Shutting the server down before execute makes the connection fail with an IOException.
		server.shutdown();
		assertThrows(IOException.class, refused::execute);
	}

	@Test
	void newRxObservableIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> new OkHttpAdapter().newRxObservable(null));
	}

	@Test
	void enqueueReportsEventsOnWorkerThread() throws Exception {
		server.enqueue(new MockResponse().setBody("[1]"));
		Events events = new Events(get(List.class)).enqueueAndAwait();
		// The JSON array [1] parses into a list holding 1.0, and finish runs off the test thread.
		assertEquals(Arrays.asList("start", "response [1.0]", "finish"), events.list);
		assertNotSame(Thread.currentThread(), events.finishThread);
	}

	@Test
	void enqueueToClosedServerReportsError() throws Exception {
		Call call = get(String.class);
		server.shutdown();
		Events events = new Events(call).enqueueAndAwait();
		assertEquals(Arrays.asList("start", "error", "finish"), events.list);
		assertInstanceOf(IOException.class, events.error);
	}

	@Test
	void cancelEndsInErrorNotResponse() throws Exception {
		Call call = get(String.class);
		call.cancel();
		assertTrue(call.isCanceled());
		// Cancelling before enqueue still yields start, then error, then finish, with no response.
		assertEquals(Arrays.asList("start", "error", "finish"), new Events(call).enqueueAndAwait().list);
	}

	/** Records a call's events in the order they arrive. */
	private static class Events implements CallListener {
		/**
		 * The list is synchronized because, with enqueue, the callbacks run on a worker thread.
		 */
		final List<String> list = Collections.synchronizedList(new ArrayList<>());
		final CountDownLatch finished = new CountDownLatch(1);
		final Call call;
		volatile Throwable error;
		volatile Thread finishThread;

		Events(Call call) {
			this.call = call;
			// Registering in the constructor sets the listener before any execute or enqueue.
			call.setListener(this);
		}

		Events enqueueAndAwait() throws InterruptedException {
			call.enqueue();
			// Fails the test if finish does not arrive within ten seconds, instead of letting it
			// hang.
			assertTrue(finished.await(10, TimeUnit.SECONDS));
			return this;
		}

		public void onStart() { list.add("start"); }
		public void onResponse(Object result) { list.add("response " + result); }
		public void onError(Throwable e) { error = e; list.add("error"); }
		public void onFinish() { finishThread = Thread.currentThread(); list.add("finish"); finished.countDown(); }
	}
}
