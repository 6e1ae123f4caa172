package gallery.model

/** The gallery card of the paged lists: one bean, GalleryContentRVItemInfo. */
typealias GalleryContentItem = GalleryContentRVItemInfo
