/*
 * Serializable base for entities that reads a no-argument method of the runtime subclass by name
 * and returns its result as text, or an empty string when the lookup or call throws.
 */
package belletec.frame.data;

import belletec.frame.log.D;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * 实体点
 */
public abstract class BaseObj implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String TAG = BaseObj.class.getCanonicalName();

	private transient Method method = null;
	
	/**
	 * 读取
	 *
	 * @param methodName
	 *            无参方法名
	 * @return 方法返回值的字符串，出错时为空字符串
	 */
	public String getValue(String methodName)
	{
		try
		{
			// Only methods declared on the concrete subclass itself are found, not inherited ones.
			method = getClass().getDeclaredMethod(methodName);
			return method.invoke(this).toString();
		}
		catch (Exception e)
		{
			D.e(TAG, "getValue error:" + e.getMessage());
			return "";
		}
	}
	
	/**
	 * 转换成obj
	 * @param <T>
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T toObj(){
		return (T) this;
	}
}
