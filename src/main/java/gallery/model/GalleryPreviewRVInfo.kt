/*
 * Immutable per-image preview model with original dimensions and callbacks for selection and taps.
 */
package gallery.model

data class GalleryPreviewRVInfo(
    val itemId: String,
    val url: String,
    val isFree: Boolean,
    val isDefault: Boolean,
    val originWidth: Int,
    val originHeight: Int,
    val onSelected: (url: String, position: Int) -> Unit,
    val onVpContentTaped: (url: String) -> Unit
)
