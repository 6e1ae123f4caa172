package com.evsatia.common.util.tools

/** The same ImageCodec as app.core.base.util.ui.ImageCodec. */
typealias ImageCodec = app.core.base.util.ui.ImageCodec
