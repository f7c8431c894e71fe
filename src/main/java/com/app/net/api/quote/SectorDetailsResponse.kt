/*
 * Gson response wrapper holding the list of sectors under "sectorDetails".
 */
package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

data class SectorDetailsResponse(
    @SerializedName("sectorDetails") val sectorDetails: List<SectorItem>
)
