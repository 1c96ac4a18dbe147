/*
 * Gson TypeToken subclass that makes the generic type Map<String, String> available at runtime.
 */
package com.fenvavia.xinshoushu;

import java.util.Map;

final class SignatureMapTask extends com.google.gson.reflect.TypeToken<Map<String, String>> {
    private SignatureAPI api;

    SignatureMapTask(SignatureAPI api) {
    }
}
