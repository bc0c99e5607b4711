/*
 * Sends form or multipart POSTs through a Retrofit client that is built anew on each call, and
 * hands the reply to a CallBack. Each public method first turns its map into fields with fields().
 * It then asks api() for a client on the given base URL and passes the resulting Observable to
 * run(). run() subscribes on the IO scheduler and relays the reply events to the main thread. Two
 * of the methods parse the reply as an HttpResult through Gson, while PostWithResponseBodyBack
 * hands back the raw body.
 */
package com.eldaria.pattonutil1_0.net;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/** 以表单 POST 到后台；请求在 IO 线程执行，回调都在主线程 */
public class PostUtil {

    /**
     * Receives the events that run() relays. For these single-reply Retrofit calls, onSuccess
     * comes at most once and is followed by onComplete, or onError comes instead.
     */
    public interface CallBack<T> {
        void onSubscribe(Disposable d);

        void onSuccess(T t);

        void onError(Throwable e);

        void onComplete();
    }

    interface Api {
        /**
         * The path is declared with encoded=true, so a path such as "api/newsApi.php" keeps its
         * slash instead of being percent-escaped.
         */
        @FormUrlEncoded
        @POST("{path}")
        Observable<HttpResult<Map<String, Object>>> post(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);

        @Multipart
        @POST("{path}")
        Observable<HttpResult<Map<String, Object>>> upload(@Path(value = "path", encoded = true) String path, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

        @FormUrlEncoded
        @POST("{path}")
        Observable<ResponseBody> postBody(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> map);
    }

    public static void PostWithMapBack(String baseUrl, String path, Map<String, ?> map, CallBack<HttpResult<Map<String, Object>>> callBack) {
        run(api(baseUrl).post(path, fields(map)), callBack);
    }

    /**
     * fileKeys[i] names the form field of files[i], so fileKeys needs at least files.length
     * entries. With an empty files array, only the text parts are sent.
     */
    public static void PostWithMapBack(String baseUrl, String path, Map<String, ?> map, String[] fileKeys, File[] files, CallBack<HttpResult<Map<String, Object>>> callBack) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, Object> e : fields(map).entrySet()) {
            // Each field becomes a text/plain part holding String.valueOf of its value. For
            // example, the number 3 goes as "3", and a null, which fields() has already turned
            // into "", goes as an empty part.
            parts.put(e.getKey(), RequestBody.create(MediaType.parse("text/plain"), String.valueOf(e.getValue())));
        }
        List<MultipartBody.Part> fileParts = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), files[i]);
            fileParts.add(MultipartBody.Part.createFormData(fileKeys[i], files[i].getName(), body));
        }
        run(api(baseUrl).upload(path, parts, fileParts), callBack);
    }

    public static void PostWithResponseBodyBack(String baseUrl, String path, Map<String, ?> map, CallBack<ResponseBody> callBack) {
        run(api(baseUrl).postBody(path, fields(map)), callBack);
    }

    /**
     * Retrofit requires baseUrl to end with "/" and throws IllegalArgumentException otherwise. The
     * client and its Gson converter are rebuilt on every request.
     */
    private static Api api(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
    }

    private static Map<String, Object> fields(Map<String, ?> map) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            fields.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return fields;
    }

    /**
     * observeOn delivers onNext, onError and onComplete on the main thread, so callers may update
     * views in them. onSubscribe runs on the thread that called run().
     */
    private static <T> void run(Observable<T> observable, final CallBack<T> callBack) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callBack.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        callBack.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callBack.onComplete();
                    }
                });
    }
}
