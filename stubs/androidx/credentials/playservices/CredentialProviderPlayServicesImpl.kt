// Stand-in for androidx.credentials' Play services provider: its compiled lambdas that report to the caller's callback.
package androidx.credentials.playservices

object CredentialProviderPlayServicesImpl {
    @JvmStatic
    fun `$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I`(callback: R.e_2<Any?, Any?>, e: Exception) =
        callback.d(S.d_2(e.message))

    @JvmStatic
    fun `$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(callback: R.e_2<Any?, Any?>, ref: kotlin.jvm.internal.Ref.ObjectRef<*>) =
        callback.d(ref.element)
}
