/*
 * Reads the stored attribution id and advertiser id from a private preferences file and wraps them
 * in an immutable holder, together with the limit-tracking flag.
 */
package d3

import android.content.Context

class AttributionIdentifiers(
    @JvmField val attributionId: String?,
    @JvmField val advertiserId: String?,
    @JvmField val isTrackingLimited: Boolean,
) {
    companion object {
        // The ids the host app has stored (e.g. from its advertising-id client), or null if none.
        @JvmStatic fun getAttributionIdentifiers(context: Context): AttributionIdentifiers? {
            val p = context.getSharedPreferences("com.facebook.sdk.attributionIds", Context.MODE_PRIVATE)
            val attributionId = p.getString("attribution_id", null)
            val advertiserId = p.getString("advertiser_id", null)
            // If only one id is stored, the other field stays null. A missing limit_tracking entry
            // reads as false.
            return if (attributionId == null && advertiserId == null) null
            else AttributionIdentifiers(attributionId, advertiserId, p.getBoolean("limit_tracking", false))
        }
    }
}
