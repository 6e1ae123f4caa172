package app.cache.loaders

/** The name a favourites source gives the loader of favourites pages (code 129). */
typealias CacheLoader = ItemLoader
