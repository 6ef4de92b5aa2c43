/*
 * Carries the list-of-String type that Gson uses for search_terms.json.
 */
package com.velvilor.medpage.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SearchTermsTypeToken extends TypeToken<List<? extends String>> {
}
