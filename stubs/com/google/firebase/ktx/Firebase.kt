// Stand-in for Firebase's Kotlin entry point: only the receiver that Firebase.dynamicLinks hangs on.
package com.google.firebase.ktx

object Firebase
