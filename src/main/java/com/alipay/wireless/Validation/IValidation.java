package com.alipay.wireless.Validation;

/**
 * A validator for values of type T; valify reports pass or fail.
 */
public interface IValidation<T> {
	/**
	 * 校验操作
	 * @param data 待校验的数据
	 * @return 校验结果 true 表示成功, false表示失败
	 */
	boolean valify(T data);
}
