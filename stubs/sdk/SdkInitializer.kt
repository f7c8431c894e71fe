// Stand-in for the initializer of the third-party SDK that MyApplication.setupLibraries starts
// (sdk.SdkInitializer; not in the tree and served by no registry): it is the push SDK's start, the
// only place the app would start it, so it starts the EngageLab push stand-in (MTPushPrivatesApi),
// whose receivers then get the registration id.
package sdk

import android.app.Application
import com.engagelab.privates.push.api.MTPushPrivatesApi

object SdkInitializer {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
        MTPushPrivatesApi.init(application)
    }
}
