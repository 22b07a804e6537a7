package d3

import android.content.Context

// Attribution ids: a = attribution id, c = advertiser id, d = limit ad tracking.
class i_2(@JvmField val a: String?, @JvmField val c: String?, @JvmField val d: Boolean) {
    companion object {
        // The ids the host app has stored (e.g. from its advertising-id client), or null if none.
        @JvmStatic fun b(context: Context): i_2? {
            val p = context.getSharedPreferences("com.facebook.sdk.attributionIds", Context.MODE_PRIVATE)
            val a = p.getString("attribution_id", null)
            val c = p.getString("advertiser_id", null)
            return if (a == null && c == null) null else i_2(a, c, p.getBoolean("limit_tracking", false))
        }
    }
}
