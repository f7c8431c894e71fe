// Stand-in for the region setting of the third-party SDK that MyApplication.setupLibraries
// configures (region.RegionSettings; not in the tree and served by no registry).
package region

object RegionSettings {
    var region: String? = null
        private set

    fun setRegion(region: String) {
        this.region = region
    }
}
