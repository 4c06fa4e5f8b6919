package app.common.biz.api.request.feedback;

import android.content.Context;

import com.quavolin.core.bean.FeedBackBean;
import com.quavolin.core.bean.UploadFileBean;
import com.quavolin.core.network.volley.VolleyRequest;

import java.util.LinkedHashMap;

import app.network.ApiUrls;
import app.network.DataRequest;
import app.network.dispatch.signing.ResponseCallback;
import app.network.dispatch.signing.UrlSigner;

/**
 * The feedback request.
 */
public class DownloadAdder {

    /**
     * Sends a feedback to the app's feedback address (ApiUrls.getFeedbackUrl) with the query
     * contact, content and, when there are any, attachments (the files' urls, comma-separated).
     * The callback gets the answer's "data" as a FeedBackBean; an answer without data (a refused
     * feedback) or a failed request arrives as a state other than SUCCESS.
     */
    public static VolleyRequest<FeedBackBean> requestFeedback(Context context, String contact, String content,
                                                              UploadFileBean[] attachments, ResponseCallback<FeedBackBean> callback) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("contact", contact);
        params.put("content", content);
        if (attachments != null && attachments.length > 0) {
            StringBuilder urls = new StringBuilder();
            for (UploadFileBean file : attachments) {
                if (file != null && file.url != null) {
                    urls.append(urls.length() > 0 ? "," : "").append(file.url);
                }
            }
            params.put("attachments", urls.toString());
        }
        return new DataRequest<FeedBackBean>(FeedBackBean.class)
                .setRequestManner(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(UrlSigner.sign(params, ApiUrls.getFeedbackUrl()))
                .setTag("requestFeedback")
                .setCallback(callback)
                .add();
    }
}
