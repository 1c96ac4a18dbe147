/*
 * Captures the generic type Map<String, String> as a Gson TypeToken for JSON conversion.
 */
package com.fenvavia.xinshoushu.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class LogMapType extends TypeToken<Map<String, String>> {
}
