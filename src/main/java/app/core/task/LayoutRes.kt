package app.core.task

import com.evsatia.roamboxpro.R

/** R layouts used by DailyFragment. */
object LayoutRes {
    @JvmField val taskItem = R.layout.task_item
}
