// Stand-in for Firebase's `Firebase` entry object (firebase-common): the receiver of the
// product extensions such as `Firebase.crashlytics`.
package com.google.firebase

object Firebase
