// Stand-in for Firebase core: a named app with its options, unusable once deleted.
package com.google.firebase

class FirebaseApp(val name: String, val options: FirebaseOptions) {
    @Volatile
    private var deleted = false

    fun checkNotDeleted() = check(!deleted) { "FirebaseApp $name was deleted" }

    fun delete() {
        deleted = true
    }
}

class FirebaseOptions(val apiKey: String)
