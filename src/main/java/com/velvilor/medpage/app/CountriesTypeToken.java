/*
 * Carries the list-of-CountryDTO type that Gson needs to parse countries.json.
 */
package com.velvilor.medpage.app;

import com.google.gson.reflect.TypeToken;
import com.velvilor.medpage.dto.CountryDTO;

import java.util.List;

public final class CountriesTypeToken extends TypeToken<List<? extends CountryDTO>> {
}
