// Stand-in for androidx.credentials' Play services provider: its compiled lambdas that report to the caller's callback.
package androidx.credentials.playservices

object CredentialProviderPlayServicesImpl {
    @JvmStatic
    fun `$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I`(callback: credentials.CredentialCallback<Any?, Any?>, e: Exception) =
        callback.onError(S.d_2(e.message))

    @JvmStatic
    fun `$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(callback: credentials.CredentialCallback<Any?, Any?>, ref: kotlin.jvm.internal.Ref.ObjectRef<*>) =
        callback.onError(ref.element)
}
