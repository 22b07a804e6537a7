/*
 * Each way a credential request can fail is its own exception under one abstract base. Callers can
 * catch the base or check the subtype, and each one carries only an optional message.
 */
package credentialerrors

abstract class GetCredentialError(message: String?) : Exception(message)

class CancelledError(message: String?) : GetCredentialError(message)

class InterruptedError(message: String?) : GetCredentialError(message)

class ProviderConfigurationError(message: String?) : GetCredentialError(message)

class UnsupportedError(message: String?) : GetCredentialError(message)

class NoCredentialError(message: String?) : GetCredentialError(message)
