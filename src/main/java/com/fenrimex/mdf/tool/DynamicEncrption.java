/*
 * Returns an empty list for any key index and sets returnCode[0] to -1, so returnCode needs at
 * least one element.
 */
package com.fenrimex.mdf.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态密钥：服务器取密钥的接口未知，返回空表（调用方随后以明文发送）
 */
public class DynamicEncrption {

	public static List cpicGetEncryptionKey(int keyIndex, int[] returnCode) {
		returnCode[0] = -1;
		return new ArrayList();
	}
}
