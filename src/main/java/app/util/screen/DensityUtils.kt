package app.util.screen

/** The same DensityUtils as app.util.DensityUtils. */
typealias DensityUtils = app.util.DensityUtils
