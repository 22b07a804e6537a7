// Stand-in for the Facebook SDK's AppEventsLoggerUtility: the JSON of a Graph API activity.
package com.facebook.appevents.internal

import android.content.Context
import d3.AttributionIdentifiers
import org.json.JSONObject

object AppEventsLoggerUtility {
    enum class GraphAPIActivityType(val event: String) { MOBILE_INSTALL_EVENT("MOBILE_APP_INSTALL") }

    /**
     * Ignores context, which the SDK's version reads for package and device details.
     */
    @JvmStatic fun getJSONObjectForGraphAPICall(
        type: GraphAPIActivityType, ids: AttributionIdentifiers?, anonId: String?, limit: Boolean, context: Context
    ): JSONObject {
        val o = JSONObject().put("event", type.event).put("anon_id", anonId).put("application_tracking_enabled", !limit)
        if (ids != null) {
            o.put("attribution", ids.attributionId).put("advertiser_id", ids.advertiserId).put("advertiser_tracking_enabled", !ids.isTrackingLimited)
        }
        return o
    }
}
