/*
 * Runs HTTP requests with OkHttp, each wrapped in an RxJava Observable that makes the blocking
 * call on the IO scheduler and delivers results on the Android main thread. HttpRequest sends a
 * JSON body and emits the raw response text. HttpRequestPage does the same but parses the text
 * into JsonResultPag, and HttpRequestFile sends a multipart form for uploads. Each request uses a
 * new client from getOkHttpClient, which copies the header map into the request and uses the
 * platform's default certificate and hostname checks.
 */
package com.quataro.app.miaozhi.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quataro.app.miaozhi.config.UserConfig;
import com.quataro.app.miaozhi.entity.JsonResultPag;
import com.quataro.app.miaozhi.util.LogUtil;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.MemoryCookieStore;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 普通的返回类型
 */
public class ServerAPIClient {
    //GET请求
    public static final int TYPE_GET = 0;

    //POST请求
    public static final int TYPE_POST = 1;

    //PATCH请求
    public static final int TYPE_PATCH = 2;

    //DELETE请求
    public static final int TYPE_DELETE = 3;


    /**
     * HTTP请求
     *
     * @param url 目标路径
     *
     */
    public static Observable<String> HttpRequest(final String url, final Map<String, Object> map, final Map<String, String> headerMap, final int type) throws Exception {
        // The token is read when HttpRequest is called, not on subscription, and is written into
        // the caller's headerMap, which must therefore be non-null and mutable whenever a user is
        // logged in.
        if (UserConfig.getInstance().isLogin()) {
            headerMap.put("Authorization", UserConfig.getInstance().getUserInfo().getToken());
        }
        // Observable.create runs this body once per subscription, so subscribing twice sends the
        // request twice.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String response = "";
                String tgtPath="";
                try {
                    tgtPath = url;
                    // A url without "https" in it is treated as a path under the base API address:
                    // e.g. "user/info" becomes the base plus "user/info", while a full https URL
                    // is used unchanged.
                    if (!url.contains("https")){
                        tgtPath = "https://server.example/api/"+ url;
                    }
                    LogUtil.d("http_tgtPath=====>", tgtPath);
                    Request.Builder builder = new Request.Builder().url(tgtPath);

                    RequestBody body;
                    // A null map still yields an empty JSON body, so POST, PATCH and DELETE always
                    // get a body object.
                    if (map != null) {
                        String json = JSON.toJSONString(map);
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    } else {
                        body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
                    }
                    builder.post(body);

                    builder.post(body);

                    // OkHttp keeps the method set last on the builder, so this switch decides the
                    // method sent; TYPE_GET and any unknown type end in get(), which carries no
                    // body.
                    switch (type) {
                        case TYPE_POST:
                            builder.post(body);
                            break;
                        case TYPE_PATCH:
                            builder.patch(body);
                            break;
                        case TYPE_DELETE:
                            builder.delete(body);
                            break;
                        default:
                            builder.get();
                            break;
                    }

                    Request request = builder.build();
                    // execute() blocks, which is why the Observable subscribes on the IO
                    // scheduler; a non-2xx status still reaches onNext with its body text, leaving
                    // the app-level code to BaseSubscriber.
                    Response httpResponse = getOkHttpClient(headerMap).newCall(request).execute();
                    httpResponse.code();
                    response = httpResponse.body().string();
                    // Exactly one onNext is emitted and onCompleted is not called here.
                    subscriber.onNext(response);
                } catch (Exception e) {
                    // Network, URL or I/O failures go to onError, and the early return skips the
                    // response logging below.
                    subscriber.onError(e);
                    LogUtil.d("http_Exception=====>", e);
                    return;
                }
                // Logging runs after onNext, and any exception it throws is swallowed.
                try {
                    LogUtil.d("http_response=====>", tgtPath);
                    LogUtil.d("http_response=====>", response);
                } catch (Exception e) {
                }

            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * HTTP分页请求
     *
     * @param url     目标路径
     * @param map     请求参数列表
     * @param type    请求方式
     */
    public static Observable<JsonResultPag> HttpRequestPage(final String url,
                                                            final  Map<String, String> map, final int type) {
        // Passes an empty header map, so no caller headers are added.
        return HttpRequestPage(url,map,new HashMap<String, String>(),type);
    }

    /**
     * Unlike the other two request methods, this one never adds the Authorization token itself;
     * headers come only from headerMap.
     */
    public static Observable<JsonResultPag> HttpRequestPage(final String url,
                                                            final  Map<String, String> map,
                                                            final Map<String, String> headerMap,
                                                            final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonResultPag>() {
            @Override
            public void call(Subscriber<? super JsonResultPag> subscriber) {
                try {

                    // The url is always treated as a path, e.g. "list" becomes the base address
                    // plus "list".
                    String tgtPath = "https://server.example/api/"+ url;

                    Request.Builder builder = new Request.Builder().url(tgtPath);

                    RequestBody body;
                    if (map==null){
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),"");
                    }else {
                        String json = JSON.toJSONString(map);
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    }
                    switch (type) {
                        case TYPE_POST:
                            builder.post(body);
                            break;
                        case TYPE_PATCH:
                            builder.patch(body);
                            break;
                        case TYPE_DELETE:
                            builder.delete(body);
                            break;
                        default:
                            builder.get();
                            break;
                    }

                    Request request = builder.build();
                    Response httpResponse = getOkHttpClient(headerMap).newCall(request).execute();
                    httpResponse.code();
                    String json = httpResponse.body().string();
                    // A body that fastjson cannot parse throws here and reaches onError along with
                    // network errors.
                    JsonResultPag response = JSON.parseObject(json, JsonResultPag.class);
                    subscriber.onNext(response);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * HTTP请求
     *
     * 如果字段中有文件，就是用这个方法
     *
     *
     * @param url     目标路径
     * @param map     请求参数列表
     * @param headerMap 请求头列表
     * @param type    请求方式
     */
    public static Observable<String> HttpRequestFile(final String url, final Map<String, Object> map, final Map<String, String> headerMap, final int type) {
        // As in HttpRequest, a logged-in user's token is put into the caller's headerMap at call
        // time, so that map must be non-null and mutable.
        if (UserConfig.getInstance().isLogin()) {
            headerMap.put("Authorization", UserConfig.getInstance().getUserInfo().getToken());
        }
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String response = "";
                String tgtPath="";
                try {
                    tgtPath = "https://server.example/api/"+ url;

                    // Any url containing "http" is used as is, which also covers plain http URLs;
                    // anything else becomes a path under the base address.
                    if (url.contains("http")){
                        tgtPath=url;
                    }


                    Request.Builder builder = new Request.Builder().url(tgtPath);

                    RequestBody body;

                    // Every entry of a non-null map becomes a form part: the keys "file" and
                    // "files" carry uploads, and every other key becomes a text field.
                    MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                    formBuilder.setType(MultipartBody.FORM);
                    if (map==null){
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),"");
                    }else {

                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            if (TextUtils.equals(entry.getKey(),"file")){
                                // The value must be a File; any other type throws
                                // ClassCastException, which ends in onError.
                                File file = (File)entry.getValue();
                                formBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                            }else if (TextUtils.equals(entry.getKey(),"files")){
                                // The value must be an ArrayList of File; each file becomes its
                                // own part under the name "files", so three files give three
                                // parts.
                                ArrayList<File> fileArray = (ArrayList<File>)entry.getValue();//列表
                                for (int i = 0; i < fileArray.size(); i++) {
                                    File file=fileArray.get(i);
                                    formBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                                }
                            }else { //文本
                                // String.valueOf turns a null value into the text "null" instead
                                // of failing.
                                formBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));

                            }

                        }
                        // An empty map gives a form with no parts, which OkHttp rejects with an
                        // IllegalStateException that ends in onError.
                        body=formBuilder.build();
                    }
                    builder.post(body);

                    // Same rule as in HttpRequest: the last method set wins, so TYPE_GET sends no
                    // form at all.
                    switch (type) {
                        case TYPE_POST:
                            builder.post(body);
                            break;
                        case TYPE_PATCH:
                            builder.patch(body);
                            break;
                        case TYPE_DELETE:
                            builder.delete(body);
                            break;
                        default:
                            builder.get();
                            break;
                    }

                    Request request = builder.build();
                    Response httpResponse = getOkHttpClient(headerMap).newCall(request).execute();
                    httpResponse.code();
                    response = httpResponse.body().string();
                    subscriber.onNext(response);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                try {
                    LogUtil.d("http_response=====>", tgtPath);
                    LogUtil.d("http_response=====>", response);
                } catch (Exception e) {
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a new client for every request, each with a fresh in-memory cookie store, so cookies
     * are not kept between requests. Connect and write time out after 60 seconds, and the read
     * timeout stays at OkHttp's default.
     */
    public static OkHttpClient getOkHttpClient(final Map<String, String> map) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The trust manager passed with the socket factory is the first one from the default
        // factory, cast to X509TrustManager as OkHttp requires.
        return builder
                .sslSocketFactory(getSSLSocketFactory(), (X509TrustManager) getTrustManager()[0])
                .hostnameVerifier(getHostnameVerifier())
                .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // A null map adds no headers; addHeader appends, so a header name already
                        // on the request gets a second value rather than being replaced.
                        if (map != null) {
                            for (String key: map.keySet()) {
                                builder.addHeader(key,map.get(key));
                            }
                        }
                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            // Initialised with the system default trust managers and a new SecureRandom; setup
            // failures become a RuntimeException, which the request methods catch and pass to
            // onError.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 使用系统默认的证书校验
    private static TrustManager[] getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default store of trusted
            // certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // Returns the platform default verifier, so the host name must match the server
        // certificate.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
