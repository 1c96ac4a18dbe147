/*
 * Gson type token that captures the generic type Map<String, Integer> for deserialization.
 */
package com.fenvavia.xinshoushu.beans;

import java.util.Map;

final class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Integer>> {
	private HandwritingDialog owner;
	MapTypeToken(HandwritingDialog dialog) {
    }
}
