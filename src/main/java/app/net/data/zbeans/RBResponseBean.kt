package app.net.data.zbeans

/** The name one caller imports for the network layer's result bean. */
typealias RBResponseBean<T> = app.net.bean.ResponseBean<T>
