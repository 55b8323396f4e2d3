/*
 * Fetches a downscaled cover bitmap through Fresco's image pipeline and reports it to a callback,
 * or null on failure. Only the most recent request's data source is kept, so starting a new load
 * or calling cancel closes the previous one.
 */
package m.l.lynx.svs.svsimpl.initialize.xaudio

import android.graphics.Bitmap
import android.net.Uri

import com.bytedance.common.utility.DeviceUtils
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.xelement.defaultimpl.player.impl.ICoverLoader
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

class CoverLoaderImpl: ICoverLoader {
    /**
     * The square decode size is a third of the screen width, capped at 300 px; for example, a
     * width of 1080 gives 360, capped to 300, while 720 gives 240.
     */
    private val mCoverSize: Int = (DeviceUtils.getScreenWidth(AppContextManager.getApplicationContext()) / 3).coerceAtMost(300)
    private var mPrefetchCoverDataSource: DataSource<CloseableReference<CloseableImage>>? = null

    override fun cancel() {
        mPrefetchCoverDataSource?.close()
        mPrefetchCoverDataSource = null
    }

    override fun loadCover(url: String, result: (Bitmap?) -> Unit) {
        // Closing the earlier data source cancels its fetch, so only the latest request remains
        // open.
        if (mPrefetchCoverDataSource != null) {
            mPrefetchCoverDataSource!!.close()
        }
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(
                ResizeOptions(mCoverSize, mCoverSize)
            )
            .build()
        val imagePipeline = Fresco.getImagePipeline()
        val dataSource = imagePipeline.fetchDecodedImage(imageRequest, null)
        // CallerThreadExecutor runs the callback on whichever pipeline thread delivers the result,
        // so result may run off the main thread.
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                result.invoke(bitmap)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                result.invoke(null)
            }
        }, CallerThreadExecutor.getInstance())
        mPrefetchCoverDataSource = dataSource
    }
}
