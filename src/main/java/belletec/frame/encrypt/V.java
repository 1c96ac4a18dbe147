package belletec.frame.encrypt;

/**
 * 逻辑验证.
 *
 */
public class V
{
	/**
	 * 为null或等于空字符串时，判断为空
	 *
	 * @param obj Object
	 * @return true:为空,false:不为空
	 */
	public static boolean isEmpty(Object obj)
	{
		// Only the exact "" counts; whitespace is not trimmed. A String held in an Object variable
		// comes here, not to the String overload.
		if(obj == null || obj.equals(""))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 判断String是否为空
	 *
	 * @param value String
	 * @return true:为空,false:不为空
	 */
	public static boolean isEmpty(String value)
	{
		if(value == null || value.trim().equals(""))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 判断String是否为空或"null"
	 *
	 * @param param
	 * @return boolean 空为true, 否则false
	 */
	public static boolean isNull(String param)
	{
		boolean tag = true;
		
		if(param != null)
		{
			param = param.trim();
			// After trimming, the literal text "null" also counts as empty.
			if(param.equals("null") || param.equals(""))
			{
				tag = true;
			}
			else
			{
				tag = false;
			}
		}
		
		return tag;
	}
	
	/**
	 * 不相等.
	 *
	 * @param v1
	 * @param v2
	 * @return true:v1不为空且v1!=v2,false:其他情况
	 */
	public static boolean unEquals(Object v1, Object v2)
	{
		// An empty v1 gives false even when v2 differs.
		if(!isEmpty(v1) && !v1.equals(v2))
		{
			return true;
		}
		return false;
	}
}
