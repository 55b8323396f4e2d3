/*
 * Downloads model resources and sticker effects for native code and reports each result through
 * native callbacks keyed by a long handle. A single instance, created lazily by the static entry
 * points, builds a DownloadableModelSupport (dms) and an EffectManager that share one host list
 * and the same JSON converter and HTTP worker types. dms also supplies the manager's effect
 * fetcher, so it is set up first. Model downloads run on a new thread, and the progress variant of
 * the sticker download resolves the effect before downloading it on a new thread. When dms or
 * effectManager is null, the matching download method reports failure at once.
 */
package com.he.lynx.effect;

import android.accounts.NetworkErrorException;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.google.gson.stream.JsonReader;
import com.he.lynx.HeliumApp;
import com.zenlafen.tasm.base.LLog;
import com.ss.android.ugc.effectmanager.DownloadableModelConfig;
import com.ss.android.ugc.effectmanager.DownloadableModelSupport;
import com.ss.android.ugc.effectmanager.EffectConfiguration;
import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.IFetchResourceListener;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker;
import com.ss.android.ugc.effectmanager.common.listener.IJsonConverter;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IEffectDownloadProgressListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListListener;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.link.model.host.Host;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class EffectResourceDownloader {


    /**
     * Assigned by initEffectManagerAndDMS; a non-null value marks setup as done and is what
     * downloadModels checks.
     */
    private DownloadableModelSupport dms = null;
    /**
     * Left non-null once setup reaches the end, even when init() returned false; the sticker
     * methods check only for null.
     */
    private EffectManager effectManager;
    private static final String AccessKey = "YOUR_ACCESS_KEY";

    /**
     * Static, so every instance shares the version read by the latest constructor; it keeps its
     * previous value, initially empty, if the native call throws.
     */
    private static String SDKVersion = "";

    private final HeliumApp heliumApp;
    private static final String TAG = "EffectDownloader";

    /**
     * Requirements of the last sticker downloaded successfully, replaced on each successful
     * sticker callback.
     */
    private String[] reqs;

    /**
     * The SDK version is read before setup because both configurations pass SDKVersion; a failure
     * there is only logged and setup still runs.
     */
    public EffectResourceDownloader(HeliumApp heliumApp) {
        this.heliumApp = heliumApp;
        try {
            SDKVersion = getSDKVersion();
            LLog.d(TAG, "EffectResourceDownloader: " + "SDKVersion = " + SDKVersion);
        } catch (Exception ex) {
            LLog.e(TAG, "EffectResourceDownloader: " + ex);
        }
        initEffectManagerAndDMS();
    }

    private static native String getSDKVersion();

    /**
     * Runs once per instance. On an early return `dms` and `effectManager` stay null, and the
     * downloads then report a failure through their native callback.
     */
    public void initEffectManagerAndDMS() {
        if(this.dms != null) {
            LLog.e(TAG, "Effect Manager and DMS has already been initted before");
            return;
        }
        if (heliumApp == null) {
            LLog.e(TAG, "Effect Managere HeliumApp must not be null");
            return;
        }
        HeliumApp.EffectResourceDownloadInfo effectResourceDownloadInfo = heliumApp.effectResourceDownloadInfo();
        // appId and hostUrl are both required by the configurations below; e.g. a null hostUrl
        // leaves dms null, so downloadModels then reports "not initialized".
        if (effectResourceDownloadInfo == null || effectResourceDownloadInfo.appId == null || effectResourceDownloadInfo.hostUrl == null) {
            LLog.e(TAG, "EffectResourceDownloadInfo must not be null");
            return;
        }
        String appId = effectResourceDownloadInfo.appId;
        List<Host> hostList = new ArrayList<>();
        hostList.add(new Host(effectResourceDownloadInfo.hostUrl));
        //init DownloadableModelSupport
        DownloadableModelConfig downloadableModelConfig = new DownloadableModelConfig.Builder()
                .setAssetManager(heliumApp.context.getAssets())
                .setJsonConverter(new ImplJsonConverter())
                .setAppId(appId)
                .setAccessKey(AccessKey)
                .setDeviceType(Build.MODEL)
                .setHosts(hostList)
                .setSdkVersion(SDKVersion)
                .setWorkspace(new File(heliumApp.context.getApplicationContext().getFilesDir(), "model").toString())
                .setEffectNetWorker(new ImplNetWorker())
                .setExecutor(new Executor() {
                    // This executor runs each command immediately on the calling thread instead of
                    // handing it to another thread.
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                })
                .setContext(heliumApp.context.getApplicationContext()).build();
        // Initialization is process-wide: if DownloadableModelSupport is already initialized, this
        // config is not applied and the existing singleton is reused. A failure is only logged,
        // and getInstance is called regardless.
        if (!DownloadableModelSupport.isInitialized()) {
            try {
                DownloadableModelSupport.initialize(downloadableModelConfig);
            } catch (Throwable e) {
                LLog.e(TAG, "Failed to initialize DownloadableModelSupport " + e.toString());
            }
        }
        // dms must be set before the EffectManager configuration is built, because that
        // configuration takes dms's effect fetcher.
        dms = DownloadableModelSupport.getInstance();

        //init EffectManager
        EffectConfiguration configuration = new EffectConfiguration.Builder()
                .region("cn")
                .effectDir(new File(heliumApp.context.getApplicationContext().getFilesDir(), "effect"))
                .accessKey(AccessKey)
                .channel("local_test")
                .sdkVersion(SDKVersion)
                .appVersion("14.5.0")
                .platform("android")
                .deviceType(Build.MODEL)
                .deviceId("0")
                .JsonConverter(new ImplJsonConverter())
                .effectNetWorker(new ImplNetWorker())
                .hosts(hostList)
                .context(heliumApp.context.getApplicationContext())
                .retryCount(3)
                .effectFetcher(dms.getEffectFetcher())
                .build();

       // The manager object is kept even when init fails, so later sticker calls go to it instead
       // of reporting "not initialized".
       effectManager = new EffectManager();
        if (!effectManager.init(configuration)) {
            LLog.e(TAG, "Init Effect Manager Error");
        }

    }

    /**
     * Uses a new Gson per call. convertJsonToObj closes the stream on both paths and returns null
     * on any parse or IO error, so callers must accept null.
     */
    public static class ImplJsonConverter implements IJsonConverter {
        @Override
        public <T> T convertJsonToObj(InputStream inputStream, Class<T> clazz) {
            Gson gson = new Gson();
            try {
                JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream));
                // Primitives.wrap lets the cast work for primitive classes: int.class becomes
                // Integer.class, since int.class.cast rejects a boxed Integer.
                T obj = Primitives.wrap(clazz).cast(gson.fromJson(jsonReader, clazz));
                jsonReader.close();
                inputStream.close();
                return obj;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
                return null;
            }
        }

        @Override
        public <T> String convertObjToJson(T object) {
            return new Gson().toJson(object);
        }
    }

    /**
     * Sends effect-library HTTP requests through OkHttp and returns the body as a stream, or null
     * on any failure, including a status other than 200. The client builder is made on the first
     * request and reused; a new OkHttpClient is built from it for each request.
     */
    public static class ImplNetWorker implements IEffectNetWorker {
        private OkHttpClient.Builder mDownloadBuilder;

        @Override
        public InputStream execute(EffectRequest request) {
            try {
                return request(request);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Builds the OkHttp request from the EffectRequest: headers when non-empty, then GET, or
         * the named method with a JSON body from the params. The returned stream owns the
         * response, so the caller must close it to release the connection.
         */
        private InputStream request(EffectRequest request) throws Exception {
            Request.Builder builder = new Request.Builder().url(request.getUrl());
            if (request.getHeaders() != null && !request.getHeaders().isEmpty()) {
                builder = builder.headers(setHeaders(request.getHeaders()));
            }

            if (request.getHttpMethod().equals("GET")) {
                builder = builder.get();
            } else {
                // With no params, neither method nor body is set, so OkHttp's default GET is sent.
                if (request.getParams() != null && !request.getParams().isEmpty()) {
                    builder = builder.method(request.getHttpMethod(), setRequestBody(request.getContentType(), request.getParams()));
                }
            }
            Request requestOkHttp = builder.build();
            if (mDownloadBuilder == null) {
                mDownloadBuilder = new OkHttpClient.Builder()
                        .cookieJar(new CookieJar() {
                            // Received cookies are logged and not stored.
                            @Override
                            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                                System.out.println("cookies url: " + url.toString());
                                for (Cookie cookie : cookies) {
                                    // only the cookie name is printed, never its value
                                    System.out.println("cookies: " + cookie.name());
                                }
                            }

                            // Each request gets one fixed host-only cookie built here, for the
                            // request's host, and no received cookie is sent back.
                            @Override
                            public List<Cookie> loadForRequest(HttpUrl url) {
                                List<Cookie> cookies = new ArrayList<>();
                                Cookie cookie = new Cookie.Builder().hostOnlyDomain(url.host()).name("SESSION").value("fuck").build();
                                cookies.add(cookie);
                                return cookies;
                            }
                        });
            }
            OkHttpClient httpClient = mDownloadBuilder.build();


            Response res = httpClient.newCall(requestOkHttp).execute();
            LLog.d("request message", res.message());
            // Only 200 counts as success; e.g. a 206 or 304 also closes the response and throws,
            // which execute turns into null.
            if (res.code() != HttpURLConnection.HTTP_OK || res.body() == null) {
                if (res.body() != null) res.close();
                throw new NetworkErrorException("http response code:" + res.code());
            }
            // OkHttp gives -1 when the body length is unknown; the value is passed on unchanged.
            request.setContentLength(res.body().contentLength());
            // Closing this wrapper also closes the response, which must stay open while the caller
            // reads the body.
            return new FilterInputStream(res.body().byteStream()) {
                @Override
                public void close() throws IOException {
                    super.close();
                    res.close();
                }
            };
        }

        /**
         * Params are always sent as a JSON string, labelled with whatever content type the request
         * gives.
         */
        private RequestBody setRequestBody(String contentType, Map<String, Object> params) {
            String json = new Gson().toJson(params);
            return RequestBody.create(MediaType.parse(contentType), json);
        }

        /**
         * Adds each map entry as a header, in the map's iteration order, and logs every name and
         * value.
         */
        private Headers setHeaders(Map<String, String> headersMap) {
            Headers.Builder builder = new Headers.Builder();
            if (headersMap != null) {
                Iterator<String> iterator = headersMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    builder.add(key, headersMap.get(key));
                    LLog.d("http", " header ===" + key + " ==== " + headersMap.get(key));
                }
            }
            return builder.build();
        }

    }


    /**
     * modelNames is a JSON object mapping keys to arrays of names, e.g. {"a":["x","y"]} becomes a
     * to [x, y]. A parse error is logged and the fetch still runs with the entries read before it;
     * the empty string from the three-argument entry point fails to parse, giving an empty map.
     */
    public void downloadModels(final String[] requirements, final String modelNames, final long callback) {
        final long start = System.currentTimeMillis();
        final Map<String, List<String>> modelNamesMap = new HashMap<>();
        // Checked before parsing, so an uninitialized downloader reports failure on the caller's
        // thread without starting a thread.
        if (dms == null) {
            doCallBackWithResult(callback, false, -1, "Effect Manager and DMS are not initialized");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(modelNames);
            Iterator<String> names = jsonObject.keys();
            while (names.hasNext()) {
                String key = names.next();
                JSONArray valueArray = jsonObject.getJSONArray(key);
                List<String> valueList = new ArrayList<>();
                for (int i = 0; i < valueArray.length(); i++) {
                    valueList.add(valueArray.getString(i));
                }
                modelNamesMap.put(key, valueList);
            }
        } catch (Exception e) {
            LLog.e(TAG, "Model names json decode error");
        }
        // The fetch runs on a new thread so the caller returns at once; the listener reports
        // success with code 0 and an empty message, or failure with -1 and the exception's
        // message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dms.fetchResourcesByRequirementsAndModelNames(requirements, modelNamesMap, new IFetchResourceListener() {
                    @Override
                    public void onSuccess(long l) {
                        LLog.w(TAG, "success download resource");
                        LLog.w(TAG, "download model cost = " + (System.currentTimeMillis() - start));
                        doCallBackWithResult(callback, true, 0, "");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LLog.e(TAG, "failed to download resource with error: " + e);
                        doCallBackWithResult(callback, false, -1, e.getMessage());
                    }
                });
            }
        }).start();
    }


  /**
   * Fetches one effect by id and reports status 1 with the unzip path, or 0 with the library's
   * error code and an empty path; a null manager reports 0 and -1 at once.
   */
  public void downloadSticker(final String effectId, final long callback) {
        if (effectManager == null) {
            doStickerDownloadCallBack(callback, 0/*failed*/, -1, "");
            return;
        }
        effectManager.fetchEffect(effectId, new IFetchEffectListener() {
            @Override
            public void onSuccess(Effect effect) {

                LLog.d(TAG,"the effect"+ effect);
                String path = effect.getUnzipPath();
                List<String> req =effect.getRequirements();
                // Stores the requirements on the instance, replacing those of any earlier sticker.
                reqs = req.toArray(new String[0]);
                LLog.d(TAG,"size = "+req.size());
                for(String r: reqs){
                    LLog.d(TAG, "onSuccess: "+ r);
                }
                LLog.w(TAG, "onSuccess: reqs.size = " + reqs.length);
                doStickerDownloadCallBack(callback, 1/*success*/, 0/*no error*/, path);
            }

                @Override
                public void onFail(Effect effect, ExceptionResult exceptionResult) {
                    LLog.e(TAG,"fail get id "+effectId+exceptionResult.getMsg() +" errorCode: "+exceptionResult.getErrorCode());
                    doStickerDownloadCallBack(callback, 0/*failed*/, exceptionResult.getErrorCode(), "");
                }

                @Override
                public void onStart(Effect effect) {
                    LLog.d(TAG,"onStart");
                }
            });

  }

    /**
     * The handle comes from dms's resource finder, so this needs setup to have set dms.
     */
    public long createResourceFinder(long nativeResourceFinder) {
        return dms.getResourceFinder().getNativeResourceFinder();
    }

   /**
    * Releases only the EffectManager; dms and the cached static instance are left as they are.
    */
   public void destroy(){
       if (effectManager != null) effectManager.destroy();
    };

    /**
     * Created on first use; once it exists, the HeliumApp passed to later static calls has no
     * effect.
     */
    private static EffectResourceDownloader effectResourceDownloader;

    // Every entry point takes the instance here, under the class lock, so concurrent first callers
    // build one instance.
    private static synchronized EffectResourceDownloader instance(HeliumApp heliumApp) {
        if (effectResourceDownloader == null) effectResourceDownloader = new EffectResourceDownloader(heliumApp);
        return effectResourceDownloader;
    }

    /**
     * Passes an empty model-name string, which parses to no model names.
     */
    public static void downloadModels(HeliumApp heliumApp, final String[] requirements, final long callback) {
        instance(heliumApp).downloadModels(requirements, "", callback);
    }

    public static void downloadModels(HeliumApp heliumApp, final String[] requirements, final String modelNames, final long callback) {
        instance(heliumApp).downloadModels(requirements, modelNames, callback);
    }

    public static long createResourceFinder(HeliumApp heliumApp, long nativeResourceFinder) {
        return instance(heliumApp).createResourceFinder(nativeResourceFinder);
    }

    public static void downloadSticker(HeliumApp heliumApp, final String effectId, final long callback) {
        instance(heliumApp).downloadSticker(effectId, callback );
    }

    public static void downloadStickerWithProgress(HeliumApp heliumApp, final String effectId, final long callback, final long userdata) {
        instance(heliumApp).downloadStickerWithProgress(effectId, callback, userdata);
    }

    /**
     * Returns the class loader of DownloadableModelSupport, logging it beside this class's loader;
     * if touching that class throws, e.g. it cannot be loaded, logs and returns null.
     */
    public static ClassLoader getHostClassLoader() {
        try {
            LLog.w(TAG, "getHostClassLoader: classloader = " + DownloadableModelSupport.class.getClassLoader());
            LLog.w(TAG, "getHostClassLoader: pluginclassloader = " + EffectResourceDownloader.class.getClassLoader());
            return DownloadableModelSupport.class.getClassLoader();
        } catch (Throwable throwable) {
            LLog.w(TAG, "DownloadableModelSupport error " + throwable.toString());
            return null;
        }
    }

    /**
     * Native sink for model results: true with code 0 and an empty message on success, false with
     * -1 and a message otherwise.
     */
    private static native void doCallBackWithResult(long trigger, boolean status, int error_code,  String message);

    private static native void doStickerDownloadCallBack(long trigger, int status /*fail 0 succeed 1*/, int error_code/* status = 0 时 有意义*/,  String path);

    /**
     * Native sink for progress downloads: finished is true only on success, with progress 1.0 and
     * the unzip path; progress updates and failures both pass false, and failures carry an error
     * code and message.
     */
    private static native void doStickerDownloadWithProgressCallBack(long trigger, long userdata, boolean finished, float progress, int error_code, String message,  String path);

    /**
     * Resolves the id to an Effect with fetchEffectList first, because the progress-reporting
     * fetchEffect takes an Effect. userdata is passed back unchanged with every callback.
     */
    public void downloadStickerWithProgress(String effectId, final long callback, final long userdata) {
        if (effectManager == null) {
            doStickerDownloadWithProgressCallBack(callback, userdata, false,  0.0f, -1, "Effect Manager and DMS are not initialized", null);
            return;
        }
        List<String> effectIds = new ArrayList<>();
        effectIds.add(effectId);
        effectManager.fetchEffectList(effectIds,false,new IFetchEffectListListener() {
            @Override
            public void onSuccess(List<Effect> list) {
                // An empty list is reported as a failure.
                if (list.size() > 0) {
                    // Only the first entry is used; the list was requested for a single id.
                    final Effect effect = list.get(0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // A ready effect skips the download and is reported finished with its
                            // unzip path.
                            if (effectManager.isEffectReady(effect)) {
                                doStickerDownloadWithProgressCallBack(callback, userdata, true/*success*/,  1.0f, 0, null, effect.getUnzipPath());
                                return;
                            }

                            effectManager.fetchEffect(effect, new IEffectDownloadProgressListener() {

                                @Override
                                public void onSuccess(Effect effect) {
                                    LLog.d(TAG, "the effect" + effect);
                                    String path = effect.getUnzipPath();
                                    List<String> req = effect.getRequirements();
                                    reqs = req.toArray(new String[0]);
                                    LLog.d(TAG, "size = " + req.size());
                                    for (String r : reqs) {
                                        LLog.d(TAG, "onSuccess: " + r);
                                    }
                                    LLog.w(TAG, "onSuccess: reqs.size = " + reqs.length);
                                    doStickerDownloadWithProgressCallBack(callback, userdata, true/*success*/,  1.0f, 0, null, path);
                                }

                                @Override
                                public void onFail(Effect effect, ExceptionResult exceptionResult) {
                                    LLog.e(TAG, "fail get id " + effectId + exceptionResult.getMsg() + " errorCode: " + exceptionResult.getErrorCode());
                                    doStickerDownloadWithProgressCallBack(callback, userdata, false,  0.0f, exceptionResult.getErrorCode(), exceptionResult.getMsg(), null);
                                }

                                @Override
                                public void onStart(Effect effect) {
                                    LLog.d(TAG, "onStart");
                                }

                                @Override
                                public void onProgress(Effect effect, int progress, long downloadSpeed) {
                                    // progress is divided by 100, e.g. 45 gives 0.45, and is sent
                                    // with finished false and code 0.
                                    doStickerDownloadWithProgressCallBack(callback, userdata, false,  progress / 100.0f, 0, null, null);
                                }

                            });
                        }
                    }).start();

                } else {
                    doStickerDownloadWithProgressCallBack(callback, userdata, false,  0.0f, -1, "fail get id(list) " + effectId, null);
                }
            }

            @Override
            public void onFail(ExceptionResult exceptionResult) {
                LLog.e(TAG,"fail get id(list) "+effectId+exceptionResult.getMsg() +" errorCode: "+exceptionResult.getErrorCode());
                doStickerDownloadWithProgressCallBack(callback, userdata, false,  0.0f, exceptionResult.getErrorCode(), exceptionResult.getMsg(), null);
            }
        });

    }

}
