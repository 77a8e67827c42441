/*
 * Looks a class up by name with Class.forName and calls one of its public methods with a null
 * receiver, so only static methods succeed. Each Invoke variant fixes the parameter types it
 * passes to getMethod, so the target must declare exactly those types. All of them share invoke,
 * which turns any exception into a printed stack trace and a null result.
 */
package com.sdk.plugin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Calls the public static methods of a class named at run time. A failed call is printed and
 * answers null or false.
 */
public class SDKHelper {

	/**
	 * Matches by name and static modifier only, ignoring parameter types; getMethods also lists
	 * public inherited methods, and an unknown class gives false.
	 */
	public static boolean MethodExist(String className, String methodName) {
		try {
			for (Method method : Class.forName(className).getMethods()) {
				if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())) {
					return true;
				}
			}
		} catch (ClassNotFoundException e) {
		}
		return false;
	}

	public static void InvokeStatic(String className, String methodName) {
		invoke(className, methodName, new Class[] {});
	}

	public static void InvokeStaticWithTwoString(String className, String methodName, String arg1, String arg2) {
		invoke(className, methodName, new Class[] { String.class, String.class }, arg1, arg2);
	}

	/**
	 * Asks for a primitive int parameter, so a method declared with Integer does not match.
	 */
	public static void InvokeStaticWithStringInt(String className, String methodName, String arg1, int arg2) {
		invoke(className, methodName, new Class[] { String.class, int.class }, arg1, arg2);
	}

	public static boolean InvokeStaticWithReturnBool(String className, String methodName) {
		// Boolean.TRUE.equals turns a null result from a failed call, or any non-Boolean result,
		// into false.
		return Boolean.TRUE.equals(invoke(className, methodName, new Class[] {}));
	}

	public static Class InvokeStaticWithReturnClass(String className, String methodName) {
		// A failed call gives null; a result that is not a Class throws ClassCastException here,
		// outside invoke's catch.
		return (Class) invoke(className, methodName, new Class[] {});
	}

	/**
	 * Each entry as "key:value," in the map's order; "" for null.
	 */
	public static String MapToString(Map<String, String> map) {
		String str = "";
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// For entries a=1 then b=2 this builds "a:1,b:2," with the trailing comma kept; a
				// null key or value prints as null.
				str += entry.getKey() + ":" + entry.getValue() + ",";
			}
		}
		return str;
	}

	private static Object invoke(String className, String methodName, Class[] types, Object... args) {
		try {
			// Passing null as the receiver works only for static methods; an instance method
			// throws NullPointerException, which is caught below like a missing class or method.
			return Class.forName(className).getMethod(methodName, types).invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
