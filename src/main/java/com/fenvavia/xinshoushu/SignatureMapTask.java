package com.fenvavia.xinshoushu;

import java.util.Map;

final class SignatureMapTask extends com.a.a.c.a<Map<String, String>> {
    private SignatureAPI api;

    SignatureMapTask(SignatureAPI api) {
    }
}
