// Stand-in for the Facebook SDK's MetadataViewObserver: records the text of the views it is given.
package com.facebook.appevents.aam

import android.view.View
import android.widget.TextView

class MetadataViewObserver {
    @JvmField val b = ArrayList<String>()

    companion object {
        @JvmStatic fun a(view: View, observer: MetadataViewObserver) {
            val text = (view as? TextView)?.text?.toString()
            if (!text.isNullOrEmpty()) observer.b.add(text)
        }
    }
}
