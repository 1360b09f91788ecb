package bb.gui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the client's caches. A class registers the name of its static no-argument method
 * that empties its cache; clear() calls them all, at logout and when the session ends.
 */
public class CacheManager {

	private static final List<Method> clearMethods = new ArrayList<Method>();

	public static synchronized void registerCache(Class<?> owner, String staticMethodName) {
		try {
			// getMethod finds only public methods, including inherited ones.
			Method method = owner.getMethod(staticMethodName);
			// Registering the same method twice is ignored, because Method equality compares
			// class, name and parameters.
			if (!clearMethods.contains(method)) {
				clearMethods.add(method);
			}
		} catch (NoSuchMethodException ex) {
			throw new IllegalArgumentException(owner.getName() + " has no public method " + staticMethodName + "()", ex);
		}
	}

	public static synchronized void clear() {
		for (Method method : clearMethods) {
			try {
				// A null target only works for static methods. A failing cache is printed and the
				// rest are still cleared, in registration order.
				method.invoke(null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
