/*
 * Two mutable public slots, b and c, taken as given from the constructor.
 */
package E2

class m(@JvmField var b: Any?, @JvmField var c: Any?)
