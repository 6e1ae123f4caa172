/*
 * Exposes a cached paging flow of exchange records and relays the records source's first-page
 * signal as hasNext. The Pager factory makes a new MelnoVikRecordsSource for each generation and
 * stores it in currentSource, so recordsSource returns the latest one.
 */
package app.melnovik.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.melnovik.data.MelnoVikRecordsSource
import common.livedata.ObservableValue
import kotlinx.coroutines.flow.Flow
import points.mall.state.MelnoVikExchangeRecordsState

class MelnoVikPagingViewModel : ViewModel(), MelnoVikRecordsSource.TapCallback<MelnoVikExchangeRecordsState> {

    private var currentSource = MelnoVikRecordsSource(this)
    val recordsSource get() = currentSource
    private val hasNextSource = ObservableValue<Boolean>()
    val hasNext: ObservableValue<Boolean> = hasNextSource

    /**
     * PagingConfig sets page size, prefetch distance and initial load size to 20, with
     * placeholders off.
     */
    val pagingFlow: Flow<PagingData<MelnoVikExchangeRecordsState>> = Pager(PagingConfig(20, 20, false, 20)) { MelnoVikRecordsSource(this).also { currentSource = it } }.flow.cachedIn(viewModelScope)

    override fun setHasNext(hasNext: Boolean) {
        hasNextSource.postValue(hasNext)
    }
}
