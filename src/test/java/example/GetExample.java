package example;

import java.util.concurrent.CountDownLatch;

import galsazo.reverse.Call;
import galsazo.reverse.CallListener;
import galsazo.reverse.HttpMethod;
import galsazo.reverse.OkHttpAdapter;
import galsazo.reverse.RequestHolder;
import galsazo.reverse.ResponseType;

/**
 * GETs the URL given as its argument, once with execute and once with enqueue.
 */
public class GetExample {

	public static void main(String[] args) throws Throwable {
		OkHttpAdapter adapter = new OkHttpAdapter();
		RequestHolder get = new RequestHolder(args[0], HttpMethod.GET, null, null, null);
		System.out.println(adapter.newCall(get, new ResponseType(String.class)).execute());

		CountDownLatch done = new CountDownLatch(1);
		Call call = adapter.newCall(get, new ResponseType(String.class));
		call.setListener(new CallListener() {
			public void onStart() { System.out.println("start"); }
			public void onResponse(Object result) { System.out.println("response: " + result.toString().length() + " chars"); }
			public void onError(Throwable e) { System.out.println("error: " + e); }
			public void onFinish() { System.out.println("finish"); done.countDown(); }
		});
		call.enqueue();
		done.await();
		// OkHttp's dispatcher thread would keep the JVM up for another minute.
		System.exit(0);
	}
}
