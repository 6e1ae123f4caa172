package app.video.country

/** The country entry under the name the profile screens import. */
typealias CountryItem = app.video.callback.country.Country
