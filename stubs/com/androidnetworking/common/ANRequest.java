// Stand-in for Fast Android Networking's request (no registry here serves it): OkHttp sends it
// asynchronously, the answer is read on OkHttp's thread and handed to the listener on the main thread.
package com.androidnetworking.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private final OkHttpClient client;
    private final Request request;
    private final int bitmapMaxWidth;
    private final int bitmapMaxHeight;
    private final Bitmap.Config bitmapConfig;

    private ANRequest(RequestBuilder<?> builder, Request request) {
        this.client = builder.client;
        this.request = request;
        this.bitmapMaxWidth = builder.bitmapMaxWidth;
        this.bitmapMaxHeight = builder.bitmapMaxHeight;
        this.bitmapConfig = builder.bitmapConfig;
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        send((response, body) -> () -> listener.onResponse(response), listener::onError);
    }

    public void getAsBitmap(final BitmapRequestListener listener) {
        send((response, body) -> {
            Bitmap bitmap = decodeBitmap(body);
            if (bitmap == null) {
                ANError error = new ANError(response.code(), null, "the answer is no image");
                return () -> listener.onError(error);
            }
            return () -> listener.onResponse(bitmap);
        }, listener::onError);
    }

    /** onAnswer runs on OkHttp's thread with a successful answer and its body, and gives what the main thread runs. */
    private void send(final BiFunction<Response, byte[], Runnable> onAnswer, final Consumer<ANError> onError) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError(0, null, e.getMessage());
                onMainThread(() -> onError.accept(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] body;
                MediaType contentType;
                try (ResponseBody responseBody = response.body()) {
                    contentType = responseBody.contentType();
                    body = responseBody.bytes();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    ANError error = new ANError(response.code(), new String(body, StandardCharsets.UTF_8), response.message());
                    onMainThread(() -> onError.accept(error));
                    return;
                }
                Response buffered = response.newBuilder().body(ResponseBody.create(contentType, body)).build();
                onMainThread(onAnswer.apply(buffered, body));
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Decodes the image within the maximum width and height (0: no limit), keeping its proportions. */
    private Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.max(1, 1 / fitting(options.outWidth, options.outHeight));
        if (bitmapConfig != null) {
            options.inPreferredConfig = bitmapConfig;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        float scale = fitting(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The factor that brings width and height within the maximums; 1 or more when they already are. */
    private float fitting(int width, int height) {
        float scale = 1;
        if (bitmapMaxWidth > 0 && width > 0) {
            scale = Math.min(scale, (float) bitmapMaxWidth / width);
        }
        if (bitmapMaxHeight > 0 && height > 0) {
            scale = Math.min(scale, (float) bitmapMaxHeight / height);
        }
        return scale;
    }

    abstract static class RequestBuilder<T extends RequestBuilder<T>> {
        final OkHttpClient client;
        final HttpUrl.Builder url;
        final Request.Builder request = new Request.Builder();
        int bitmapMaxWidth;
        int bitmapMaxHeight;
        Bitmap.Config bitmapConfig;

        RequestBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.url = HttpUrl.get(url).newBuilder();
        }

        @SuppressWarnings("unchecked")
        public T addQueryParameter(String key, String value) {
            url.addQueryParameter(key, value);
            return (T) this;
        }

        /** OkHttp sends in the order of the calls, so the priority is taken and not used. */
        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            return (T) this;
        }

        ANRequest build(Request.Builder prepared) {
            return new ANRequest(this, prepared.url(url.build()).build());
        }
    }

    public static class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

        public GetRequestBuilder(OkHttpClient client, String url) {
            super(client, url);
        }

        public GetRequestBuilder setBitmapMaxHeight(int maxHeight) {
            bitmapMaxHeight = maxHeight;
            return this;
        }

        public GetRequestBuilder setBitmapMaxWidth(int maxWidth) {
            bitmapMaxWidth = maxWidth;
            return this;
        }

        public GetRequestBuilder setBitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public ANRequest build() {
            return build(request.get());
        }
    }

    public static class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {
        private static final MediaType BYTES = MediaType.get("application/octet-stream");
        private byte[] body = new byte[0];

        public PostRequestBuilder(OkHttpClient client, String url) {
            super(client, url);
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            body = bytes;
            return this;
        }

        public ANRequest build() {
            return build(request.post(RequestBody.create(BYTES, body)));
        }
    }
}
