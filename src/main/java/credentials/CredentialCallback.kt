/*
 * A result-or-error callback for credential requests, plus plain holders for a response and for a
 * custom credential's type and bundle.
 */
package credentials

import android.os.Bundle

interface CredentialCallback<R, E> {
    fun onResult(response: R)
    fun onError(error: E)
}

class CredentialResponse(val credential: Any)

class CustomCredential(val type: String, val data: Bundle)
