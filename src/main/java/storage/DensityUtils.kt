package storage

/** The same DensityUtils as app.util.DensityUtils. */
typealias DensityUtils = app.util.DensityUtils
