package com.fenvavia.xinshoushu.beans;

import java.util.Map;

final class MapTypeToken extends com.a.a.c.a<Map<String, Integer>> {
	private HandwritingDialog owner;
	MapTypeToken(HandwritingDialog dialog) {
    }
}
