package app.manga.info

/**
 * Equality includes onItemSelected, so different lambda instances make items unequal.
 */
data class MangaMenuInfo(
    val itemIndexId: Int,       // 唯一标识
	val isSelected: Boolean,     // 是否选中
	val iconUnselectedResId: Int,       // 默认icon
	val iconSelectedResId: Int,         // 选中icon
	val desText: String,        // 描述文本
	val onItemSelected: (Int, Boolean) -> Unit // 条目按钮回调
)
