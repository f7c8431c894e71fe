package com.app.net.api.fund.response

import z2.c

/**
 * Every field has a default so a partial or empty body still yields a usable object; bannerImages
 * defaults to an empty list, which makes toBannerBeans return an empty list.
 */
data class BannerListResponse(
    @c("bannerConfig")
    val bannerConfig: BannerConfig = BannerConfig(),
    @c("bannerImages")
    val bannerImages: List<BannerImages> = listOf(),
    @c("traceId")
    val traceId: String = ""
) {
    /**
     * Switch-like fields are Ints that are compared against 1 where read, not Booleans.
     */
    data class BannerConfig(
        @c("id")
        val id: Int = 0,
        @c("nameSc")
        val nameSc: String = "",
        @c("nameEn")
        val nameEn: String = "",
        @c("client")
        val client: String = "",
        @c("img1Enable")
        val img1Enable: Int = 0,
        @c("img1Width")
        val img1Width: Int? = 0,
        @c("img1Height")
        val img1Height: Int? = 0,
        @c("img1GifEnable")
        val img1GifEnable: Int = 0,
        @c("img1Count")
        val img1Count: Int = 0,
        @c("img2Enable")
        val img2Enable: Int = 0,
        @c("img2Width")
        val img2Width: Int = 0,
        @c("img2Height")
        val img2Height: Int = 0,
        @c("img2GifEnable")
        val img2GifEnable: Int = 0,
        @c("img2Count")
        val img2Count: Int = 0,
        @c("supportTitle")
        val supportTitle: Int = 0,
        @c("supportSubtitle")
        val supportSubtitle: Int = 0,
        @c("supportDesc")
        val supportDesc: Int = 0,
        @c("supportLink")
        val supportLink: Int = 0,
        @c("supportDisplayTimeRange")
        val supportDisplayTimeRange: Int = 0,
        @c("supportCarousel")
        val supportCarousel: Int = 0,
        @c("carouselInterval")
        val carouselInterval: Int? = 0,
        @c("supportDisplayFrequency")
        val supportDisplayFrequency: Int = 0,
        @c("status")
        val status: Int = 0,
        @c("creator")
        val creator: String = "",
        @c("createTime")
        val createTime: String = "",
        @c("updator")
        val updator: String = "",
        @c("updateTime")
        val updateTime: String = "",
        @c("supportClose")
        val supportClose: Int = 0
    )

    /**
     * imageDetails alone has no default, so callers building this directly must pass it.
     * toBannerBeans reads it without a null check.
     */
    data class BannerImages(
        @c("id")
        val id: Int = 0,
        @c("bannerId")
        val bannerId: Int = 0,
        @c("lable")
        val label: String = "",
        @c("languages")
        val languages: String = "",
        @c("linkType")
        val linkType: String = "",
        @c("linkUrl")
        val linkUrl: String = "",
        @c("displayType")
        val displayType: Int = 0,
        @c("title")
        val title: String? = "",
        @c("subtitle")
        val subtitle: String? = "",
        @c("description")
        val description: String? = "",
        @c("displayTimes")
        val displayTimes: Int = 0,
        @c("displayIntervalHours")
        val displayIntervalHours: Int = 0,
        @c("effectiveFrom")
        val effectiveFrom: String = "",
        @c("effectiveTo")
        val effectiveTo: String = "",
        @c("effectTime")
        val effectTime: String = "",
        @c("effectiveStatus")
        val effectiveStatus: String = "",
        @c("displayOrder")
        val displayOrder: Int = 0,
        @c("status")
        val status: Int = 0,
        @c("creator")
        val creator: String = "",
        @c("updator")
        val updator: String = "",
        @c("creatorId")
        val creatorId: Int = 0,
        @c("updatorId")
        val updatorId: Int = 0,
        @c("createTime")
        val createTime: String = "",
        @c("updateTime")
        val updateTime: String = "",
        @c("displayStartTime")
        val displayStartTime: String = "",
        @c("displayEndTime")
        val displayEndTime: String = "",
        @c("imageDetails")
        val imageDetails: List<ImageDetail>
    )

    /**
     * The JSON keys "banerConfigId" here and "lable" in BannerImages are mapped as spelled;
     * changing the key strings breaks binding to the payload.
     */
    data class ImageDetail(
        @c("id")
        val id: Int = 0,
        @c("banerConfigId")
        val bannerConfigId: Int = 0,
        @c("location")
        val location: Int = 0,
        @c("lang")
        val lang: String = "",
        @c("imageUrl")
        val imageUrl: String = "",
        @c("thumbnailUrl")
        val thumbnailUrl: String = ""
    )

    /**
     * 转换为 UI 层的 BannerBean 列表
     */
    fun toBannerBeans(): List<BannerBean> {
        // One bean per image entry in payload order; displayOrder, status and the effective time
        // range are not applied here.
        return bannerImages.map { banner ->
            // 取第一张图的 URL，没有则为空字符串
            val imgUrl = banner.imageDetails.getOrNull(0)?.imageUrl ?: ""
            
            // Null title and description become empty strings, and an image with no imageDetails
            // gets an empty img. The close button shows only when supportClose is exactly 1.
            BannerBean(
                img = imgUrl,
                title = banner.title ?: "",
                content = banner.description ?: "",
                carouselInterval = (bannerConfig.carouselInterval ?: 3) * 1000L, // 转换为毫秒
                linkType = banner.linkType,
                linkUrl = banner.linkUrl.ifEmpty { "" },
                showClose = bannerConfig.supportClose == 1
            )
        }
    }
}
