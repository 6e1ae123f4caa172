/*
 * Open ViewModel subclass that declares no state or behavior of its own.
 */
package app.roam.viewmodel

import androidx.lifecycle.ViewModel

open class RoamBannerViewModel : ViewModel()
