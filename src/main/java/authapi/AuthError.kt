/*
 * Data types for a sign-in outcome: an error with a code, message and details, or the signed-in
 * user's data. As data classes, they compare by value. CredentialRequest carries the function that
 * parses a custom credential.
 */
package authapi

import credentials.CustomCredential

enum class AuthErrorCode {
    CANCELED, INTERRUPTED, PROVIDER_CONFIGURATION_ISSUE, UNSUPPORTED, NO_CREDENTIAL, UNKNOWN, UNEXPECTED_CREDENTIAL_TYPE
}

data class AuthError(val code: AuthErrorCode, val message: String?, val details: Any?)

data class AuthSuccess(val data: AuthUserData)

data class AuthUserData(
    val idToken: String,
    val displayName: String?,
    val familyName: String?,
    val givenName: String,
    val phoneNumber: String?,
    val id: String,
    val photoUrl: String?
)

class CredentialRequest(val credentialParser: (CustomCredential) -> Any?)
