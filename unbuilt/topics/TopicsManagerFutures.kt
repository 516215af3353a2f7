/*
 * Offers the Topics API to callers that want a ListenableFuture instead of a suspend function.
 * create asks TopicsManager for an instance and wraps it in a private implementation, or returns
 * null when none is obtained. getTopicsAsync runs the suspending getTopics call in a coroutine and
 * turns the resulting Deferred into a future.
 */
package topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * A [ListenableFuture] wrapper for [TopicsManager] APIs
 */
public abstract class TopicsManagerFutures {
    /** Retrieves the topics from the Topics API.  */
    public abstract fun getTopicsAsync(
        request: GetTopicsRequest
    ): ListenableFuture<GetTopicsResponse>

    /**
     * Private, so callers reach it only through create and see only the abstract type.
     */
    private class Api33Ext4JavaImpl
    (
      private val mTopicsManager: TopicsManager
    ) : TopicsManagerFutures() {
        override fun getTopicsAsync(
          request: GetTopicsRequest
        ): ListenableFuture<GetTopicsResponse> {
            // Each call builds a new scope on the Default dispatcher that is not tied to any
            // lifecycle; the future completes with the response or with the exception getTopics
            // throws.
            return CoroutineScope(Dispatchers.Default).async {
                mTopicsManager.getTopics(request)
            }.asListenableFuture()
        }
    }

    public companion object {
        /** Returns null when the Topics API is not available on this device. */
        @JvmStatic
        public fun create(context: Context): TopicsManagerFutures? {
            val mTopicsManager = TopicsManager.obtain(context)
            return if (mTopicsManager != null) Api33Ext4JavaImpl(mTopicsManager) else null
        }
    }
}
