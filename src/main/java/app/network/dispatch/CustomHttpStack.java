package app.network.dispatch;

import com.quavolin.core.network.volley.VolleyRequest;

import com.zhouyou.http.EasyHttp;

import java.io.IOException;

import app.base.core.network.dispatch.api.HttpStack;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HttpStack on OkHttp: a GET of the request's url. A 2xx answer returns its body; anything else
 * throws, after putting the failure ("HTTP 404 Not Found", or the I/O error) in responseContents.
 * Without a client of its own it uses the app's shared one, which carries the app's certificates.
 */
public class CustomHttpStack implements HttpStack {

    public final OkHttpClient client;

    public CustomHttpStack() {
        this(null);
    }

    public CustomHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public String execute(VolleyRequest<?> request, StringBuilder responseContents) throws Exception {
        Request httpRequest = new Request.Builder().url(request.getUrl()).get().build();
        OkHttpClient okHttpClient = client != null ? client : EasyHttp.getOkHttpClient();
        try (Response response = okHttpClient.newCall(httpRequest).execute()) {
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
