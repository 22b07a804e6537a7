/*
 * Holds a credential callback and returns it unchanged from e().
 */
package a0

class b_2(private val callback: credentials.CredentialCallback<Any?, Any?>) {
    fun e() = callback
}
