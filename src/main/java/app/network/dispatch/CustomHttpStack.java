package app.network.dispatch;

import com.quavolin.core.network.volley.VolleyRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.base.core.network.dispatch.api.HttpStack;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HttpStack on OkHttp: a GET of the request's url. A 2xx answer returns its body; anything else
 * throws, after putting the failure ("HTTP 404 Not Found", or the I/O error) in responseContents.
 */
public class CustomHttpStack implements HttpStack {

    public static final int CONNECT_TIMEOUT_SECONDS = 10;
    public static final int READ_TIMEOUT_SECONDS = 20;

    public final OkHttpClient client;

    public CustomHttpStack() {
        this(new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build());
    }

    public CustomHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public String execute(VolleyRequest<?> request, StringBuilder responseContents) throws Exception {
        Request httpRequest = new Request.Builder().url(request.getUrl()).get().build();
        try (Response response = client.newCall(httpRequest).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return text;
        } catch (IOException e) {
            // Only the latest failure is kept, so the message tells how the last attempt ended.
            responseContents.setLength(0);
            responseContents.append(e.getMessage());
            throw e;
        }
    }
}
