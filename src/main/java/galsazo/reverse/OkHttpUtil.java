/*
 * Holds one process-wide OkHttp client and turns a RequestHolder into an OkHttp request and call.
 * newCall builds the request through makeRequest, which adds the headers and URL and, for POST,
 * picks a body by media type. execute runs a call synchronously and wraps its response. The client
 * is a static field shared by all callers: the static block creates it and initOkHttpClient
 * replaces it, while calls made before a reset keep the old client.
 */
package galsazo.reverse;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

class OkHttpUtil {

	private static final okhttp3.MediaType MEDIA_TYPE_TEXT = okhttp3.MediaType.parse("application/text;charset=utf-8");
	private static final okhttp3.MediaType MEDIA_TYPE_JSON = okhttp3.MediaType.parse("application/json;charset=utf-8");
	/**
	 * Fixed boundary used by every multipart body.
	 */
	private static final String boundary = "xx------------------------------galsazo-reverse------------------------------xx";

	private static OkHttpClient client;

	static {
		client = new OkHttpClient();
	}

	public static okhttp3.Call newCall(RequestHolder requestHolder) {
		return client.newCall(makeRequest(requestHolder));
	}

	public static Response execute(okhttp3.Call call) throws Throwable {
		return new OkHttpResponse(call.execute());
	}

	private static Request makeRequest(RequestHolder requestHolder) {
		Request.Builder builder = new Request.Builder();
		Map<String, String> headers = requestHolder.headers();
		// A null or empty header map adds nothing.
		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		builder.url(requestHolder.url());
		HttpMethod method = requestHolder.method();
		// GET returns with no body. POST gets a body from its media type. Any other method falls
		// through to a request with no body, which OkHttp builds as a GET.
		if (method == HttpMethod.GET) {
			return builder.get().build();
		} else if (method == HttpMethod.POST) {
			RequestBody requestBody = makeRequestBody(requestHolder.mediaType(), requestHolder.body());
			builder.post(requestBody);
		}
		return builder.build();
	}

	@SuppressWarnings("unchecked")
	private static RequestBody makeRequestBody(MediaType mediaType, Object object) {
		// A ready-made OkHttp RequestBody is passed through unchanged, whatever the media type.
		if (object instanceof RequestBody) {
			return (RequestBody)object;
		}
		// A media type outside the four cases below leaves this null, and null is returned.
		RequestBody body = null;
		if (mediaType == MediaType.TEXT) {// text
			// TEXT sends object.toString(), and JSON sends the object serialised through
			// Util.json().
			body = RequestBody.create(MEDIA_TYPE_TEXT, object.toString());
		} else if (mediaType == MediaType.JSON) {// json
			body = RequestBody.create(MEDIA_TYPE_JSON, Util.json().toJson(object));
		} else if (mediaType == MediaType.FORM) {//url--encode
			FormBody.Builder builder = new FormBody.Builder();
			// A non-Map object gives an empty form; values are sent via toString, and null values
			// are left out.
			if (object instanceof Map) {
				Map<String,Object> map = (Map<String,Object>)object;
				for (Map.Entry<String,Object> entry : map.entrySet()) {
					if (entry.getValue() != null) {
						builder.add(entry.getKey(), entry.getValue().toString());
					}
				}
			}
			body = builder.build();
		} else if (mediaType == MediaType.MULTI_FROM) {//multi-part
			// The part type is multipart/form-data, with the fixed boundary.
			MultipartBody.Builder builder = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
			if (object instanceof Map) {
				String key = null;
				Object valueObj = null;
				for (Map.Entry<String, Object> entry : ((Map<String, Object>) object).entrySet()) {
					key = entry.getKey();
					valueObj = entry.getValue();
					// Files become parts named by their file name and sent as
					// application/octet-stream; other values are sent via toString, and null values are
					// left out.
					if (valueObj instanceof File) {
						builder.addFormDataPart(key, ((File) valueObj).getName(), createFileBody((File)valueObj));
					} else if (valueObj != null) {
						builder.addFormDataPart(key, valueObj.toString());
					}
				}
			}
			body = builder.build();
		}
		return body;
	}

	private static RequestBody createFileBody(File file) {
		// OkHttp reads the file when the body is written, not here.
		return RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file);
	}

	public static void initOkHttpClient(OkHttpClient.Builder config) {
		// A null builder resets to a default client.
		if (config == null) {
			client = new OkHttpClient();
		} else {
			client = config.build();
		}
	}
}
