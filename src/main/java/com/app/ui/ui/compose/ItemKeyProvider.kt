package com.app.ui.ui.compose

/**
 * 提供LazyColumnItemsIndexed项目键的提供者。
 *
 * 此类实现了Function1接口，用于为LazyColumnItemsIndexed项目生成键。
 *
 * @param key 键生成函数，接受索引和项目并返回一个键。
 * @param items 要为其生成键的项列表。
 */
class ItemKeyProvider(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    /**
     * 为指定索引的项目生成键。
     *
     * @param index 项目的索引。
     * @return 项目的键。
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
