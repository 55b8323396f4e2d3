/*
 * Downloads a Lottie animation from a URL into the app's cache directory and reports the outcome
 * as a LottieResult, inside a TaskManager built around a Callable. The static fetch creates an
 * instance, and the Callable calls fetchFromNetwork. That method uses the stream from the
 * IXNetworkSupport if one was given, and otherwise makes a plain HTTP GET. Both paths write
 * through writeTempCacheFile, which names the file after the URL, so fetching the same URL again
 * overwrites the same file.
 */
package com.bytedance.ies.xelement.lottie.xutil;

import android.content.Context;

import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.network.FileExtension;
import com.bytedance.ies.xelement.api.IXNetworkSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class NetworkFetcher {

    /**
     * Any exception while building the task, such as a null context, is swallowed, and the caller
     * gets null instead of a TaskManager.
     */
    public static TaskManager<File> fetch(Context context, String url, IXNetworkSupport networkSupport) {
        try {
            return new NetworkFetcher(context, url, networkSupport).fetch();
        } catch (Exception e) {
        }
        return null;
    }

    private final Context appContext;
    private final String url;
    private final IXNetworkSupport networkSupport;

    private NetworkFetcher(Context context, String url, IXNetworkSupport networkSupport) {
        this.appContext = context.getApplicationContext();
        this.url = url;
        this.networkSupport = networkSupport;
    }

    private TaskManager<File> fetch() {
        return new TaskManager<>(new Callable<LottieResult<File>>() {
            @Override
            public LottieResult<File> call() throws Exception {
                return fetchFromNetwork();
            }
        });
    }

    private LottieResult<File> fetchFromNetwork() throws IOException {
        // On this path, failures come back as a failed LottieResult rather than as an exception
        // thrown from the task.
        if (networkSupport != null) {
            try {
                final File file = writeTempCacheFile(networkSupport.getUrlStream(url), FileExtension.Json);

                return new LottieResult<>(file);
            } catch (Exception e) {
                e.printStackTrace();
                // Prevent crashes....
                Exception exception = new IllegalArgumentException("Unable to fetch " + url);
                return new LottieResult<>(exception);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.connect();
        InputStream errorStream = conn.getErrorStream();
        // The response counts as failed if the server sent an error body or the status isn't
        // exactly 200, so even 204 is treated as an error.
        if (errorStream != null || conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            // Collect the error body, if there is one, into a failed result
            StringBuilder error = new StringBuilder();
            if (errorStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    error.append(line).append('\n');
                }
                reader.close();
            }

            // Prevent crashes....
            Exception exception =
                    new IllegalArgumentException("Unable to fetch " + url + ". Failed with " + conn.getResponseCode() + "\n" + error);
            conn.disconnect();
            return new LottieResult<>(exception);
        }
        // Handle the response
        String contentType = conn.getContentType();
        FileExtension extension;
        // A null content type becomes the empty string, because a switch on a null String throws
        // NullPointerException; every type falls through to JSON.
        switch (contentType != null ? contentType : "") {
            case "application/json":
            default:
                extension = FileExtension.Json;
                break;
        }

        File file = writeTempCacheFile(conn.getInputStream(), extension);
        conn.disconnect();
        return new LottieResult<>(file);
    }

    private File writeTempCacheFile(InputStream stream, FileExtension extension) throws IOException {
        String filename = filenameForUrl(url, extension);
        File file = new File(appContext.getCacheDir(), filename);

        try {
            OutputStream output = new FileOutputStream(file);
            try {
                // The data is copied in 1024-byte chunks, and the nested finally blocks close the
                // output stream and then the input stream even if a read or write throws.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            stream.close();
        }
        return file;
    }

    private static String filenameForUrl(String url, FileExtension extension) {
        // Every run of non-word characters is removed, so a-b/c.json becomes lynx_lottie_abcjson
        // followed by the extension string, and URLs that differ only in punctuation share one
        // file.
        return "lynx_lottie_" + url.replaceAll("\\W+", "") + extension.extension;
    }
}
