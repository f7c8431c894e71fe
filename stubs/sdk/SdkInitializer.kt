// Stand-in for the initializer of the third-party SDK that MyApplication.setupLibraries starts
// (sdk.SdkInitializer; not in the tree and served by no registry): records that it was started.
package sdk

import android.app.Application

object SdkInitializer {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
