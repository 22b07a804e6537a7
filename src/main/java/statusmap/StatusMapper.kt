/*
 * Turns back-end error strings into Status values. The text before the first colon picks the code,
 * and the text after it becomes the status message.
 */
package statusmap

import com.google.android.gms.common.api.Status

object StatusMapper {
    // Back-end error codes; each maps to status code 17000 + its position.
    private val CODES = listOf(
        "INVALID_CUSTOM_TOKEN", "CREDENTIAL_MISMATCH", "INVALID_IDP_RESPONSE", "INVALID_EMAIL",
        "INVALID_PASSWORD", "EMAIL_EXISTS", "EMAIL_NOT_FOUND", "USER_NOT_FOUND", "USER_DISABLED",
        "WEAK_PASSWORD", "OPERATION_NOT_ALLOWED", "TOO_MANY_ATTEMPTS_TRY_LATER", "TOKEN_EXPIRED",
        "INVALID_ID_TOKEN", "USER_MISMATCH", "CREDENTIAL_TOO_OLD_LOGIN_AGAIN"
    )

    // "CODE" or "CODE : message". An unknown code gives INTERNAL_ERROR (8) with the whole string.
    @JvmStatic
    fun fromErrorString(errorCode: String): Status {
        // For example, "EMAIL_EXISTS : taken" gives the code EMAIL_EXISTS once the spaces are
        // trimmed.
        val code = errorCode.substringBefore(':').trim()
        // The match is exact and case-sensitive, and a name's position is its code, so inserting a
        // name into CODES shifts every code after it.
        val i = CODES.indexOf(code)
        if (i < 0) return Status(8, errorCode)
        // EMAIL_EXISTS is at index 5, so the example gives Status(17005, "taken"). "USER_DISABLED"
        // alone has no colon, so substringAfter returns "" and the message becomes null:
        // Status(17008, null).
        return Status(17000 + i, errorCode.substringAfter(':', "").trim().ifEmpty { null })
    }
}
