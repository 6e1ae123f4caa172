package app.util.log

/** The class tags registered so far, by canonical class name. */
object ClassTags {
    private val tags = LinkedHashSet<String>()

    @JvmStatic
    fun register(tag: String) {
        synchronized(tags) { tags.add(tag) }
    }
}
