package app.userdata.entity.country

import app.video.country.CountryItem
import com.evsatia.roamboxpro.R
import java.util.Locale

/**
 * The countries a profile can name (the profile and sign-up screens' country list): every ISO
 * country, by its code, named in the device's language, sorted by name. The list is built once
 * and kept, so a position in it stays valid between calls; [setSelectedCountry] marks one entry.
 */
object CountryRepository {

    private val all: List<CountryItem> by lazy {
        Locale.getISOCountries()
            .map { code -> CountryItem(Locale("", code).displayCountry, R.drawable.me_country_flag, code) }
            .sortedBy { it.countryName }
    }

    fun getCountries(): List<CountryItem> = all

    /** Marks the entry with this code as checked and clears the others; an unknown code checks none. */
    fun setSelectedCountry(code: String?) {
        all.forEach { it.isChecked = it.countryCode == code }
    }

    /** The name shown for a stored country code; an unknown or missing code is shown as it is. */
    fun countryName(code: String?): String =
        all.firstOrNull { it.countryCode == code }?.countryName ?: code.orEmpty()
}
