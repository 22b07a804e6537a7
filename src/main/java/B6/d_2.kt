/*
 * Lets code in package B6 refer to loader.AssetLoader by the name d_2.
 */
package B6

typealias d_2 = loader.AssetLoader
