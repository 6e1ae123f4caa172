package ui.fragment

/**
 * 活动状态感知接口
 * 
 * 实现此接口的 Fragment 可以主动告知自己是否处于活动状态，
 * 外部可以通过统一的方式查询 Fragment 的活动状态。
 */
interface BusyAware {

    /**
     * 判断 Fragment 是否处于活动状态
     * 
     * @return true 如果 Fragment 正忙
     */
    fun isBusy(): Boolean
}
