package d3

import android.content.Context

// Attribution ids: a = attribution id, c = advertiser id, d = limit ad tracking.
class AttributionIdentifiers(@JvmField val a: String?, @JvmField val c: String?, @JvmField val d: Boolean) {
    companion object {
        // The ids the host app has stored (e.g. from its advertising-id client), or null if none.
        @JvmStatic fun getAttributionIdentifiers(context: Context): AttributionIdentifiers? {
            val p = context.getSharedPreferences("com.facebook.sdk.attributionIds", Context.MODE_PRIVATE)
            val a = p.getString("attribution_id", null)
            val c = p.getString("advertiser_id", null)
            return if (a == null && c == null) null else AttributionIdentifiers(a, c, p.getBoolean("limit_tracking", false))
        }
    }
}
