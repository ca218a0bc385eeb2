package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.enums.MOSSCountry

/**
 * Maps a country to its JSON value and returns null when no country is given.
 */
private object CountryToJsonValue : (MOSSCountry?) -> String? {

	override fun invoke(country: MOSSCountry?): String? {
		return country?.jsonValue
	}
}
