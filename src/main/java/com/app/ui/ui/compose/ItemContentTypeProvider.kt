package com.app.ui.ui.compose

/**
 * LazyColumnItemsIndexed项目内容类型的提供者。
 *
 * 此类实现了Function1接口，用于为LazyColumnItemsIndexed项目生成内容类型。
 *
 * @param items 项列表。
 */
class ItemContentTypeProvider(
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * 获取指定索引的项目内容类型。
     *
     * @param index 项目的索引。
     * @return 项目的内容类型，当前实现返回null。
     */
    override fun invoke(index: Int): Any? = items[index]?.let {
        // Every item maps to null, so all rows share one default content type.
        null
    }
}
