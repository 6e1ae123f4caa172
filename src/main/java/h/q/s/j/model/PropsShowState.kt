/*
 * Pairs a load code (0 loaded, 1 empty, -1 failed, as the repository sets them) with that load's
 * entries.
 */
package h.q.s.j.model

data class PropsShowState(
    val dataState: Int,
    val dataSet: MutableList<PropsEntity>
)
