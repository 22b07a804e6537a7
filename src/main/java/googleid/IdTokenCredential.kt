/*
 * An immutable ID-token credential: the account id, the token itself, and optional profile fields.
 */
package googleid

import android.net.Uri

class IdTokenCredential(
    val id: String,
    val idToken: String,
    val displayName: String?,
    val familyName: String?,
    val givenName: String?,
    val phoneNumber: String?,
    val profilePictureUri: Uri?
)
