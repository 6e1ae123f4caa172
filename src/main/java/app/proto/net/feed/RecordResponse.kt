package app.proto.net.feed

import app.data.Attachment
import app.net.BaseResponse

/**
 * Answer of request 124 (video browse history): the image host in title, the history entries in
 * links, enabled = more pages. Read by its field names (tools/WIRE.md).
 */
class RecordResponse : BaseResponse() {
    var title: String? = null
    var enabled: Boolean = true
    var links: List<Attachment>? = null
}
