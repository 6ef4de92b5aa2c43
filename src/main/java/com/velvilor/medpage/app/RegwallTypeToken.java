/*
 * Carries the list-of-ProfessionDTO type that Gson needs to parse regwall.json.
 */
package com.velvilor.medpage.app;

import com.google.gson.reflect.TypeToken;
import com.velvilor.medpage.dto.ProfessionDTO;

import java.util.List;

public final class RegwallTypeToken extends TypeToken<List<? extends ProfessionDTO>> {
}
