/*
 * Fetches images through the Fresco pipeline, scales them to the requested sizes and can stack
 * several into one bitmap. loadBitmap starts one asynchronous fetch and delivers through the
 * main-thread executor. loadBitmaps starts one fetch per option and blocks the caller for up to
 * three seconds on a latch. It then reports either every bitmap sorted by option index or a single
 * failure. loadAndMergeBitmaps passes that sorted list to mergeBitmaps, which folds it pairwise
 * with mergeTwoBitmaps into one centered stack.
 */
package com.bytedance.xelement.map.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.xelement.map.exception.BDMapException;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * 描述：加载图片工具类
 */
public class MapImageLoader {
    /**
     * 加载并合并Option里的图片
     */
    public static void loadAndMergeBitmaps(final List<ImageOptions> optionList, final ImageCallback callback) {
        // A null callback makes the call a silent no-op.
        if (callback == null) {
            return;
        }
        // This empty check matters beyond loadBitmaps. An empty list would reach the success path
        // with no bitmaps, and mergeBitmaps would then call get(0) on it.
        if (optionList == null || optionList.size() == 0) {
            callback.onFail(new BDMapException(BDMapException.IMAGE_OPTION_NULL, "option is null"));
            return;
        }
        loadBitmaps(optionList, new ImageCallback() {
            // Left empty, because loadBitmaps reports success only through the list overload.
            @Override
            public void onSuccess(Bitmap bitmap) {

            }

            @Override
            public void onSuccess(List<Bitmap> list) {
                // The list arrives sorted by option index, so the lowest index ends up as the
                // bottom layer. The merged image is handed on on the main thread, as a single
                // load's is.
                Bitmap bitmap = mergeBitmaps(list);
                UiThreadImmediateExecutorService.getInstance().execute(() -> callback.onSuccess(bitmap));
            }

            @Override
            public void onFail(BDMapException e) {
                // Failures are forwarded directly, on the thread that ran loadBitmaps, while
                // successes go through the main-thread executor.
                callback.onFail(e);
            }
        });
    }


    /**
     * Blocks the calling thread until every load reports or three seconds pass. An empty list is
     * not rejected here: the latch starts at zero, await returns at once, and onSuccess receives
     * an empty list.
     */
    public static void loadBitmaps(final List<ImageOptions> optionList, final ImageCallback callback) {
        if (callback == null) {
            return;
        }
        if (optionList == null) {
            callback.onFail(new BDMapException(BDMapException.IMAGE_OPTION_NULL, "option is null"));
            return;
        }

        // Gathers the results in arrival order; they are sorted into option order only after the
        // wait.
        final List<BitmapWrapper> bitmapWrappers = new ArrayList<>();
        // The first failure, reported once after the wait.
        final BDMapException[] failure = new BDMapException[1];
        // One count per option. Every load counts down, whether it succeeds or fails.
        final CountDownLatch countDownLatch = new CountDownLatch(optionList.size());
        for (ImageOptions option : optionList) {
            // Each callback carries its option's index, so the wrapper records where its bitmap
            // belongs whatever order the loads finish in.
            loadBitmap(option, new PriorityImageCallback(option.getIndex()) {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    bitmapWrappers.add(new BitmapWrapper(bitmap, getPriority()));
                    countDownLatch.countDown();
                }

                @Override
                public void onFail(BDMapException e) {
                    if (failure[0] == null) {
                        failure[0] = e;
                    }
                    countDownLatch.countDown();
                }
            });
        }
        // 同步等待图片加载结果，最长等待时间 3s
        try {
            // The boolean returned by await is ignored, because the latch count is checked again
            // below.
            countDownLatch.await(3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException clears, so code up
            // the stack can still see it. The code then falls through to the count check, which
            // reports any unfinished load as a timeout.
            Thread.currentThread().interrupt();
        }
        // Success is reported only when every load has succeeded. Otherwise onFail reports the
        // first failure, or a load still pending after the wait.
        if (countDownLatch.getCount() != 0 || failure[0] != null) {
            // With three options, where the second fails and the third is still loading at three
            // seconds, the second load's exception is reported, not the timeout.
            callback.onFail(failure[0] != null ? failure[0]
                    : new BDMapException(BDMapException.IMAGE_LOAD_FAIL, "load image timeout"));
        } else {
            // Turns arrival order into option order: indices arriving as 2, 0, 1 become 0, 1, 2.
            Collections.sort(bitmapWrappers);
            List<Bitmap> bitmaps = new ArrayList<>();
            for (BitmapWrapper bitmapWrapper : bitmapWrappers) {
                bitmaps.add(bitmapWrapper.getBitmap());
            }
            callback.onSuccess(bitmaps);
        }
    }

    public static void loadBitmap(final ImageOptions options, final ImageCallback callback) {
        if (callback == null) {
            return;
        }
        if (options == null) {
            callback.onFail(new BDMapException(BDMapException.IMAGE_OPTION_NULL, "option is null"));
            return;
        }
        ImageRequest request = null;
        // The image is resized during decoding only when the url is non-empty and both sizes are
        // non-zero. Otherwise it decodes at its own size, and zoomBitmap still runs on the result.
        if(!TextUtils.isEmpty(options.getUrl()) && options.getWidth() != 0 && options.getHeight() != 0) {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(options.getUrl()))
                    .setResizeOptions(new ResizeOptions(options.getWidth(), options.getHeight()))
                    .build();
        } else {
            request = ImageRequest.fromUri(options.getUrl());
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
        // Both results and failures are delivered through the main-thread executor passed as the
        // second argument.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // 图片缩放到指定宽高
                Bitmap bmp = zoomBitmap(bitmap, options.getWidth(), options.getHeight());
                callback.onSuccess(bmp);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Every pipeline failure maps to IMAGE_LOAD_FAIL; the data source's own cause is
                // not passed on.
                BDMapException e = new BDMapException(BDMapException.IMAGE_LOAD_FAIL, "load image fail");
                callback.onFail(e);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. For example, 200x100 to 50x50
     * uses scales of 0.25 and 0.5. A null bitmap returns null, and a zero width or height returns
     * an unscaled copy, because the input belongs to the image library only during its callback.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (width == 0 || height == 0) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // 缩放
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Multiplying by 1.0f forces float division. With int division, any shrink such as 50 over
        // 200 would give 0.
        float scaleWidth = width * 1.0f / bitmapWidth;
        float scaleHeight = height * 1.0f / bitmapHeight;
        // The pivot is at the origin, so the scaled image starts at the top-left corner and
        // exactly fills width by height.
        matrix.postScale(scaleWidth, scaleHeight, 0f, 0f);
        // The result is always a new ARGB_8888 bitmap, never the input.
        Bitmap scaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaleBitmap);

        canvas.drawBitmap(bitmap, matrix, new Paint());
        return scaleBitmap;
    }


    /**
     * 叠加多张图片
     *
     * @param bitmaps 需要叠加的图片
     * @return 返回叠加后的图片, 以bitmaps[0]为底
     */
    private static Bitmap mergeBitmaps(List<Bitmap> bitmaps) {
        // A null list gives a null result.
        if (bitmaps == null) {
            return null;
        }
        // A single bitmap is returned as is, with no copy.
        if (bitmaps.size() == 1) {
            return bitmaps.get(0);
        }
        // Folds left to right, so each later bitmap sits on top of all earlier ones.
        Bitmap newBitmap = bitmaps.get(0);
        for (int i = 1; i < bitmaps.size(); i++) {
            newBitmap = mergeTwoBitmaps(newBitmap, bitmaps.get(i));
        }
        return newBitmap;
    }

    /**
     * 叠加两张图片
     *
     * @param bitmap   底部图片
     * @param topLayer 上层图片
     * @return 返回叠加后的图片, 以bitmap为底
     */
    private static Bitmap mergeTwoBitmaps(Bitmap bitmap, Bitmap topLayer) {

        // A missing or recycled layer is skipped by returning the other one unchanged, so a fold
        // carries on with the layers that remain.
        if (bitmap == null || bitmap.isRecycled()) {
            return topLayer;
        }

        if (topLayer == null || topLayer.isRecycled()) {
            return bitmap;
        }
        int bgWidth = bitmap.getWidth();
        int bgHeight = bitmap.getHeight();
        int fgWidth = topLayer.getWidth();
        int fgHeight = topLayer.getHeight();
        // The canvas takes the larger size on each axis, and both layers are centered and drawn
        // bottom first. A 100x40 bottom and a 60x80 top give a 100x80 canvas, with the bottom at
        // (0, 20) and the top at (20, 0).
        int newWidth = Math.max(bgWidth, fgWidth);
        int newHeight = Math.max(bgHeight, fgHeight);
        Bitmap newbitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(bitmap, (newWidth - bgWidth) / 2.0f, (newHeight - bgHeight) / 2.0f, null);
        canvas.drawBitmap(topLayer, (newWidth - fgWidth) / 2.0f, (newHeight - fgHeight) / 2.0f, null);
        return newbitmap;
    }

    /**
     * Lets an anonymous per-load callback remember its option index. Only the single-bitmap
     * overload and onFail need bodies, because loadBitmap calls only those two.
     */
    private static abstract class PriorityImageCallback implements ImageCallback {
        private int mPriority;
        public int getPriority() {
            return mPriority;
        }

        public PriorityImageCallback(int priority) {
            mPriority = priority;
        }

        private PriorityImageCallback() {
        }

        @Override
        public abstract void onSuccess(Bitmap bitmap);

        @Override
        public void onSuccess(List<Bitmap> list) {

        }

        @Override
        public abstract void onFail(BDMapException e);
    }
}
