// Stand-in for Fresco's image pipeline: decodes local (file://) images when a subscriber asks; a missing or undecodable file fails.
package com.facebook.imagepipeline.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

public class ImagePipeline {
    /**
     * Nothing is decoded until the first subscribe, and then it runs on that subscriber's
     * executor, once for all subscribers. Fresco starts the request as soon as it is fetched.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext) {
        return new DecodeDataSource(request);
    }

    private static Bitmap decode(ImageRequest request) {
        Uri uri = request == null ? null : request.getSourceUri();
        // Only file URIs are decoded here. Fresco also loads network, content, asset and resource
        // URIs, but this stub reports them as failures.
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return null;
        }
        // Robolectric's decoder gives any path a picture, so the file must be there and be an image that a reader knows.
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(uri.getPath()))) {
            if (in == null || !ImageIO.getImageReaders(in).hasNext()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        ResizeOptions resize = request.getResizeOptions();
        if (resize != null) {
            // Downsample by powers of two while the image stays at least the requested size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= resize.width && options.outHeight / (sample * 2) >= resize.height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    private static class DecodeDataSource implements DataSource<CloseableReference<CloseableImage>> {
        private final ImageRequest mRequest;
        private CloseableReference<CloseableImage> mResult;
        private boolean mDone;

        DecodeDataSource(ImageRequest request) {
            mRequest = request;
        }

        @Override
        public synchronized CloseableReference<CloseableImage> getResult() {
            return mResult;
        }

        @Override
        public void subscribe(DataSubscriber<CloseableReference<CloseableImage>> subscriber, Executor executor) {
            executor.execute(() -> {
                synchronized (this) {
                    if (!mDone) {
                        Bitmap bitmap = decode(mRequest);
                        mResult = bitmap == null ? null : CloseableReference.of(new CloseableImage(bitmap));
                        mDone = true;
                    }
                }
                if (getResult() != null) {
                    subscriber.onNewResult(this);
                } else {
                    subscriber.onFailure(this);
                }
            });
        }
    }
}
