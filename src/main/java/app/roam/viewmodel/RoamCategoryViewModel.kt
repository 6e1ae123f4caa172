/*
 * Open ViewModel subclass that declares no members of its own.
 */
package app.roam.viewmodel

import androidx.lifecycle.ViewModel

open class RoamCategoryViewModel : ViewModel()
