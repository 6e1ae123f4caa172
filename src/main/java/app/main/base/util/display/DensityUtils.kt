package app.main.base.util.display

/** The same DensityUtils as app.util.DensityUtils. */
typealias DensityUtils = app.util.DensityUtils
