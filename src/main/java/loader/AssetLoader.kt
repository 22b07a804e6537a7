/*
 * Builds an asset lookup key as the bundle path, then a slash, then the asset name.
 */
package loader

// The Flutter asset loader: e is an E2.m whose c is the bundle path inside the app's assets.
class AssetLoader(@JvmField var e: Any? = E2.m(null, "flutter_assets")) {
    fun getLookupKeyForAsset(asset: String) = ((e as E2.m).c as String) + "/" + asset
}
