/*
 * Returns the actual type arguments a class gives its direct generic superclass, for example
 * [String, Fmt] for a class that extends Base<String, Fmt>.
 */
package com.dalnovo.common.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类
 *
 * @classTitle GenericsUtils
 */
public class GenericsUtils {

	/**
	 * 取得类的父类的实际泛型参数，父类未参数化时返回 null
	 */
	public static Type[] getSuperclassTypeArguments(Class<?> clazz) {
		Type superclass = clazz.getGenericSuperclass();
		if (superclass instanceof ParameterizedType) {
			return ((ParameterizedType) superclass).getActualTypeArguments();
		}
		// Only the direct superclass is checked. A class extending FmtProcessor without its own
		// type arguments has a plain Class as superclass, so the result is null.
		return null;
	}
}
