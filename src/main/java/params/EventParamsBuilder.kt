package params

import android.os.Bundle

/** Collects an analytics event's parameters into the Bundle that FirebaseAnalytics.logEvent takes. */
class EventParamsBuilder {
    private val bundle = Bundle()

    fun putString(key: String, value: String?): EventParamsBuilder {
        bundle.putString(key, value)
        return this
    }

    /**
     * Every put returns this builder, so calls chain up to build().
     */
    fun putLong(key: String, value: Long): EventParamsBuilder {
        bundle.putLong(key, value)
        return this
    }

    /**
     * Returns the same Bundle on each call, not a copy.
     */
    fun build(): Bundle = bundle
}
