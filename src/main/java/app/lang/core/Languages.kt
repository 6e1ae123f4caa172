package app.lang.core

/**
 * The ids of the data managers, in the order DataManagerRegistry initialises them: the account
 * state (1), the user (2), the module registry (3), attribution (4), the ad id (5), the config (6),
 * the preferences (7) and the props (8).
 */
object Languages {
    fun managerIds(): List<Int> = listOf(1, 2, 3, 4, 5, 6, 7, 8)
}
