package common.livedata

import androidx.lifecycle.MutableLiveData

/**
 * The observable the view models hand to their screens: a value set or posted here reaches every
 * active observer on the main thread.
 */
open class ObservableValue<T> : MutableLiveData<T>()
