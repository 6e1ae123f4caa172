package com.evsatia.bizlibrary.net.data.zbeans

/** The name some callers import for the network layer's result bean. */
typealias RBResponseBean<T> = app.net.bean.ResponseBean<T>
