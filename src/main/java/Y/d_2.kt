/*
 * Holds a credential callback and returns it unchanged from d().
 */
package Y

class d_2(private val callback: credentials.CredentialCallback<Any?, Any?>) {
    fun d() = callback
}
