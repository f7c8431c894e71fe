/*
 * Models the Gson-mapped reply to a banner-list request and turns it into UI beans. A single
 * BannerConfig applies to every entry in bannerImages, and each entry carries its own list of
 * ImageDetail records. toBannerBeans walks bannerImages in order and builds one BannerBean per
 * entry. For each bean it takes the first image's URL and the entry's text, and adds the carousel
 * timing and close flag read from the shared config.
 */
package com.app.net.api.fund.response

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson builds the object through it, so keys missing from the JSON keep these defaults. traceId is
 * carried along but toBannerBeans never reads it.
 */
data class BannerListResponse(
    @SerializedName("bannerConfig")
    val bannerConfig: BannerConfig = BannerConfig(),
    @SerializedName("bannerImages")
    val bannerImages: List<BannerImages> = listOf(),
    @SerializedName("traceId")
    val traceId: String = ""
) {
    /**
     * Feature switches are plain Ints rather than Booleans. toBannerBeans reads only
     * carouselInterval and supportClose from this class. It treats supportClose as true only when
     * it equals exactly 1, and it falls back to 3 seconds only when carouselInterval is null.
     */
    data class BannerConfig(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("nameSc")
        val nameSc: String = "",
        @SerializedName("nameEn")
        val nameEn: String = "",
        @SerializedName("client")
        val client: String = "",
        @SerializedName("img1Enable")
        val img1Enable: Int = 0,
        @SerializedName("img1Width")
        val img1Width: Int? = 0,
        @SerializedName("img1Height")
        val img1Height: Int? = 0,
        @SerializedName("img1GifEnable")
        val img1GifEnable: Int = 0,
        @SerializedName("img1Count")
        val img1Count: Int = 0,
        @SerializedName("img2Enable")
        val img2Enable: Int = 0,
        @SerializedName("img2Width")
        val img2Width: Int = 0,
        @SerializedName("img2Height")
        val img2Height: Int = 0,
        @SerializedName("img2GifEnable")
        val img2GifEnable: Int = 0,
        @SerializedName("img2Count")
        val img2Count: Int = 0,
        @SerializedName("supportTitle")
        val supportTitle: Int = 0,
        @SerializedName("supportSubtitle")
        val supportSubtitle: Int = 0,
        @SerializedName("supportDesc")
        val supportDesc: Int = 0,
        @SerializedName("supportLink")
        val supportLink: Int = 0,
        @SerializedName("supportDisplayTimeRange")
        val supportDisplayTimeRange: Int = 0,
        @SerializedName("supportCarousel")
        val supportCarousel: Int = 0,
        @SerializedName("carouselInterval")
        val carouselInterval: Int? = 0,
        @SerializedName("supportDisplayFrequency")
        val supportDisplayFrequency: Int = 0,
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("creator")
        val creator: String = "",
        @SerializedName("createTime")
        val createTime: String = "",
        @SerializedName("updator")
        val updator: String = "",
        @SerializedName("updateTime")
        val updateTime: String = "",
        @SerializedName("supportClose")
        val supportClose: Int = 0
    )

    /**
     * imageDetails defaults to an empty list like the other fields, so callers may omit it.
     * toBannerBeans reads it without a null check.
     */
    data class BannerImages(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("bannerId")
        val bannerId: Int = 0,
        @SerializedName("lable")
        val label: String = "",
        @SerializedName("languages")
        val languages: String = "",
        @SerializedName("linkType")
        val linkType: String = "",
        @SerializedName("linkUrl")
        val linkUrl: String = "",
        @SerializedName("displayType")
        val displayType: Int = 0,
        @SerializedName("title")
        val title: String? = "",
        @SerializedName("subtitle")
        val subtitle: String? = "",
        @SerializedName("description")
        val description: String? = "",
        @SerializedName("displayTimes")
        val displayTimes: Int = 0,
        @SerializedName("displayIntervalHours")
        val displayIntervalHours: Int = 0,
        @SerializedName("effectiveFrom")
        val effectiveFrom: String = "",
        @SerializedName("effectiveTo")
        val effectiveTo: String = "",
        @SerializedName("effectTime")
        val effectTime: String = "",
        @SerializedName("effectiveStatus")
        val effectiveStatus: String = "",
        @SerializedName("displayOrder")
        val displayOrder: Int = 0,
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("creator")
        val creator: String = "",
        @SerializedName("updator")
        val updator: String = "",
        @SerializedName("creatorId")
        val creatorId: Int = 0,
        @SerializedName("updatorId")
        val updatorId: Int = 0,
        @SerializedName("createTime")
        val createTime: String = "",
        @SerializedName("updateTime")
        val updateTime: String = "",
        @SerializedName("displayStartTime")
        val displayStartTime: String = "",
        @SerializedName("displayEndTime")
        val displayEndTime: String = "",
        @SerializedName("imageDetails")
        val imageDetails: List<ImageDetail> = listOf()
    )

    /**
     * The JSON key "banerConfigId" is bound to bannerConfigId through SerializedName, so the
     * Kotlin name can change but the key string must match the server. Likewise, BannerImages maps
     * the key "lable" onto label. toBannerBeans uses only imageUrl, and only from the first
     * element of imageDetails.
     */
    data class ImageDetail(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("banerConfigId")
        val bannerConfigId: Int = 0,
        @SerializedName("location")
        val location: Int = 0,
        @SerializedName("lang")
        val lang: String = "",
        @SerializedName("imageUrl")
        val imageUrl: String = "",
        @SerializedName("thumbnailUrl")
        val thumbnailUrl: String = ""
    )

    /**
     * 转换为 UI 层的 BannerBean 列表
     */
    fun toBannerBeans(): List<BannerBean> {
        // Produces exactly one bean per entry, in the order the server sent them, and an empty
        // bannerImages gives an empty list. Nothing here filters by status or effective dates, or
        // sorts by displayOrder, so any such rule has to be applied by the caller or the server. A
        // banner with no imageDetails still yields a bean, with imageUrl set to "".
        return bannerImages.map { banner ->
            // 取第一张图的 URL，没有则为空字符串
            val imgUrl = banner.imageDetails.getOrNull(0)?.imageUrl ?: ""
            
            // The carousel interval is taken as seconds and multiplied into milliseconds: 5 gives
            // 5000L, a null value gives the default of 3000L, and 0 stays 0L because only null
            // triggers the fallback. A null title or description becomes "", so the bean always
            // receives non-null text. Every bean gets the same time and supportClose, because both
            // come from the shared config.
            BannerBean(
                imageUrl = imgUrl,
                title = banner.title ?: "",
                content = banner.description ?: "",
                time = (bannerConfig.carouselInterval ?: 3) * 1000L, // 转换为毫秒
                linkType = banner.linkType,
                linkUrl = banner.linkUrl.ifEmpty { "" },
                supportClose = bannerConfig.supportClose == 1
            )
        }
    }
}
