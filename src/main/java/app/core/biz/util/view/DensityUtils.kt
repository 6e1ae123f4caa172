package app.core.biz.util.view

/** The same DensityUtils as app.util.DensityUtils. */
typealias DensityUtils = app.util.DensityUtils
