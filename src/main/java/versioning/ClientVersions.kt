/*
 * Reports a fixed client version string built from the device's SDK level, for example
 * "Android/34/1.0".
 */
package versioning

import android.os.Build

object ClientVersions {
    @JvmStatic
    fun getInstance() = this

    fun versionString() = "Android/${Build.VERSION.SDK_INT}/1.0"
}
