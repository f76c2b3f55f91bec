/*
 * Builds API and page URLs on one base URL and sends form-encoded POST requests. Each request
 * method hands its URL, parameters and callback to execute. execute shows any loading view and
 * calls onReqStart on the caller's thread, runs post on a pooled background thread, then returns
 * to the main thread to hide loading and report. post turns a non-200 status or any I/O failure
 * into an IOException, which execute maps to an error message. The token field is read by
 * buildParams, as a form field, and by post, as a header.
 */
package com.altevia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.altevia.base.LoadingView;
import com.altevia.cp.R;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.altevia.utils.net.ApiCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the app's HTTP API. URLs are built on one base URL: the system property
 * {@code altevia.api.url}, else the string resource {@code api_base_url}. Requests are form POSTs
 * run off the main thread, with the token as a header when logged in; the callback hears
 * onReqStart, then onSuccess with the reply text or onError, then onReqFinish, all on the main
 * thread.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "altevia.api.url";
    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, so no
     * request waits in a queue behind another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Sent as the version parameter by buildParams.
     */
    private static final int VERSION_CODE = 300;

    /** The logged-in user's token, or null. */
    public static String token;

    /**
     * Used for the error text and, when it implements LoadingView, the loading indicator.
     */
    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Both factories return a new client on each call, bound to the context it was made with.
     */
    public static ApiClient getInstance(Context context) {
        return new ApiClient(context);
    }

    public static ApiClient createRequester(Context context) {
        return new ApiClient(context);
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // An empty or missing property falls back to the resource.
        if (TextUtils.isEmpty(url)) url = App.getInstance().getString(R.string.api_base_url);
        // A base without a trailing slash gets one, so joins such as getLoanUrl("a") give the
        // base, then loan/a.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getApiUrl(String path) {
        return getBaseUrl() + path;
    }

    public static String getUrl(String path) {
        return getApiUrl(path);
    }

    public static String buildUrl(String path) {
        return getApiUrl(path);
    }

    public static String getServiceUrl(String path) {
        return getApiUrl(path);
    }

    /** The loan service: its API and its pages. */
    public static String getLoanUrl(String path) {
        return getBaseUrl() + "loan/" + path;
    }

    public static String buildFastUrl(String path) {
        return getBaseUrl() + "fast/" + path;
    }

    /** Web pages the app shows. */
    public static String buildH5Url(String path) {
        return getBaseUrl() + "h5/" + path;
    }

    public static String getWebUrl(String path) {
        return buildH5Url(path);
    }

    public static String getH5Url(String path) {
        return buildH5Url(path);
    }

    /** The loan page of a user (an outside page): the fast loan's for productId 2, the fbs page otherwise. */
    public static String buildLoanUrl(String mobile, String source) {
        return buildProductLoanUrl(mobile, source, null);
    }

    public static String buildProductLoanUrl(String mobile, String source, String productId) {
        // Only productId "2" picks the fast page; null or any other value picks the fbs page. The
        // values are URL-encoded, with null becoming empty, and productId is appended only when
        // given.
        return ("2".equals(productId) ? "https://app.example/fastH5/fast.html#/index/" : "https://app.example/quBillH5/fbs.html#/index/")
                + "?mobile=" + encode(mobile) + "&source=" + encode(source) + (productId == null ? "" : "&productId=" + encode(productId));
    }

    public static String getToken() {
        return token;
    }

    /** The parameters every request sends: channel, version, device and, when logged in, the token. */
    public static Map<String, Object> buildParams(boolean withTimestamp) {
        // A LinkedHashMap keeps insertion order, so the form body lists channel, version, token
        // and timestamp in that order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("channel", App.channel);
        params.put("version", VERSION_CODE);
        // A null or empty token is left out rather than sent blank.
        if (!TextUtils.isEmpty(token)) params.put("token", token);
        if (withTimestamp) params.put("timestamp", System.currentTimeMillis());
        return params;
    }

    public static Map<String, Object> getBaseParams(boolean withTimestamp) {
        return buildParams(withTimestamp);
    }

    public static Map<String, Object> getCommonParams(boolean withTimestamp, boolean withDevice) {
        Map<String, Object> params = buildParams(withTimestamp);
        // With withDevice, the ANDROID_ID or the kept fallback id is added as deviceId.
        if (withDevice) params.put("deviceId", AppLog.getDeviceId(App.getInstance()));
        return params;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service or no active network counts as disconnected.
        return info != null && info.isConnected();
    }

    public void request(String url, Map<String, ?> params, ApiCallback callback) {
        execute(url, params, callback, false, null);
    }

    /** With showLoading, a screen that can show a loading dialog shows it while the request runs. */
    public void request(String url, Map<String, ?> params, ApiCallback callback, boolean showLoading) {
        execute(url, params, callback, showLoading, null);
    }

    public void post(String url, Map<String, ?> params, ApiCallback callback) {
        execute(url, params, callback, false, null);
    }

    public void post(String url, Map<String, ?> params, ApiCallback callback, boolean showLoading) {
        execute(url, params, callback, showLoading, null);
    }

    public void send(String url, Map<String, ?> params, ApiCallback callback) {
        execute(url, params, callback, false, null);
    }

    /** The tag is kept as the last request's tag. */
    public void postWithTag(String url, Map<String, ?> params, ApiCallback callback, String tag) {
        // The tag is a global value that the next tagged request overwrites.
        AppConstants.lastRequestTag = tag;
        execute(url, params, callback, false, null);
    }

    /** The type goes with the request as its X-Request-Type header. */
    public void postWithType(String url, Map<String, ?> params, ApiCallback callback, String type) {
        // post splits this at the first colon into the header name and value.
        execute(url, params, callback, false, "X-Request-Type:" + type);
    }

    private void execute(final String url, final Map<String, ?> params, final ApiCallback callback,
                         boolean showLoading, final String header) {
        // The loading view is the context itself, so showLoading is ignored unless the context
        // implements LoadingView.
        final LoadingView loading = showLoading && context instanceof LoadingView ? (LoadingView) context : null;
        if (loading != null) loading.showLoading(true);
        // onReqStart runs synchronously on the calling thread, before the request is queued.
        if (callback != null) callback.onReqStart();
        EXECUTOR.execute(() -> {
            String body = null;
            String error = null;
            try {
                body = post(url, params, header);
            } catch (IOException e) {
                AppLog.log(ApiClient.class, "request %s failed: %s", url, e);
                // The user sees a fixed message; the exception's own text is used only when there
                // is no context.
                error = context != null ? context.getString(R.string.net_request_failed) : e.getMessage();
            }
            final String reply = body;
            final String failure = error;
            // The result is posted back to the main thread, so callbacks may touch views.
            MAIN.post(() -> {
                // Loading is hidden even when there is no callback.
                if (loading != null) loading.showLoading(false);
                if (callback == null) return;
                if (failure == null) {
                    callback.onSuccess(reply);
                } else {
                    callback.onError(failure);
                }
                // onReqFinish follows both success and error.
                callback.onReqFinish();
            });
        });
    }

    private static String post(String url, Map<String, ?> params, String header) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting times out after 10 s and each read after 20 s; a timeout surfaces as an
            // IOException and so as onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("User-Agent", AppConstants.buildUserAgent());
            // The session goes with every request, also those whose parameters leave it out.
            if (!TextUtils.isEmpty(token)) connection.setRequestProperty("token", token);
            if (header != null) {
                // The header must contain a colon; postWithType always builds it with one.
                int colon = header.indexOf(':');
                connection.setRequestProperty(header.substring(0, colon), header.substring(colon + 1));
            }
            try (OutputStream out = connection.getOutputStream()) {
                // A null or empty parameter map sends an empty body.
                out.write(formEncode(params).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any other status, including other 2xx codes, is reported as a failure without
            // reading a body.
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // Reads in 4 KB chunks until the end of the stream, then decodes the whole reply
                // as UTF-8.
                for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and failure alike and releases the connection.
            connection.disconnect();
        }
    }

    private static String formEncode(Map<String, ?> params) {
        StringBuilder form = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Entries with null values are skipped entirely; e.g. {a="x y", b=null, c=3} encodes
            // as a=x+y&c=3.
            if (entry.getValue() == null) continue;
            if (form.length() > 0) form.append('&');
            form.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return form.toString();
    }

    private static String encode(String value) {
        try {
            // Every Java platform supports UTF-8, so this catch cannot fire in practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
