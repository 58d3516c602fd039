// Stand-in for the B4A OkHttp library (outside code that no registry serves): HTTP calls through okhttp3, their outcome raised as events.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper {
    private OkHttpClient client;
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(Locale.ROOT);
        client = new OkHttpClient();
    }

    /** Sends the request on okhttp's threads; raises <event>_responsesuccess(response, taskId) for a 2xx reply, else
     * <event>_responseerror(response, reason, statusCode, taskId): reason is the reply's body, or the error when no reply
     * came (the response then stays uninitialized and the status is -1). */
    public void Execute(final BA ba, OkHttpRequest request, final int taskId) {
        final OkHttpClientWrapper sender = this;
        client.newCall(request.build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                ba.raiseEventFromDifferentThread(sender, null, taskId, eventName + "_responseerror", true,
                        new Object[]{new OkHttpResponse(), e.toString(), -1, taskId});
            }

            public void onResponse(Call call, Response response) {
                OkHttpResponse res = new OkHttpResponse();
                res.setObject(response);
                if (response.isSuccessful()) {
                    ba.raiseEventFromDifferentThread(sender, null, taskId, eventName + "_responsesuccess", true,
                            new Object[]{res, taskId});
                    return;
                }
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                ba.raiseEventFromDifferentThread(sender, null, taskId, eventName + "_responseerror", true,
                        new Object[]{res, body, response.code(), taskId});
            }
        });
    }

    public static class OkHttpRequest {
        private Request.Builder builder;
        private String method;
        private byte[] body;
        private String contentType;

        public void InitializeGet(String url) {
            builder = new Request.Builder().url(url);
            method = "GET";
            body = null;
        }

        /** A POST of these bytes, sent as application/x-www-form-urlencoded unless SetContentType says otherwise. */
        public void InitializePost2(String url, byte[] data) {
            builder = new Request.Builder().url(url);
            method = "POST";
            body = data;
            contentType = "application/x-www-form-urlencoded";
        }

        public boolean IsInitialized() {
            return builder != null;
        }

        public void SetHeader(String name, String value) {
            builder.header(name, value);
        }

        public void SetContentType(String type) {
            contentType = type;
        }

        Request build() {
            return builder.method(method, body == null ? null : RequestBody.create(body, MediaType.parse(contentType))).build();
        }
    }

    public static class OkHttpResponse extends AbsObjectWrapper<Response> {
        /** The body's length from the reply's headers; -1 when unknown or before the reply came. */
        public long getContentLength() {
            return getObjectOrNull() == null ? -1 : getObject().body().contentLength();
        }

        /** Copies the body into out on a thread of its own, then raises <event>_streamfinish(success, taskId); on failure the
         * error is the BA's LastException. */
        public void GetAsynchronously(final BA ba, String eventName, final OutputStream out, final boolean closeOut, final int taskId) {
            final String event = eventName.toLowerCase(Locale.ROOT) + "_streamfinish";
            final Response response = getObject();
            final OkHttpResponse sender = this;
            new Thread(new Runnable() {
                public void run() {
                    boolean success = true;
                    try (InputStream in = response.body().byteStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; )
                            out.write(buffer, 0, n);
                        if (closeOut)
                            out.close();
                    } catch (Exception e) {
                        success = false;
                        ba.setLastException(e);
                        if (closeOut)
                            try { out.close(); } catch (IOException ignored) { }
                    } finally {
                        response.close();
                    }
                    ba.raiseEventFromDifferentThread(sender, null, taskId, event, true, new Object[]{success, taskId});
                }
            }).start();
        }
    }
}
