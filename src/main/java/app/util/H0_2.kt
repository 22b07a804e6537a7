package app.util

// A plain holder of two values; TaskRunnable builds (11, headers, sdp, false) for a DESCRIBE response.
class H0_2(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?, @JvmField val flag: Boolean)
