/*
 * Builds a java.lang.reflect.Proxy for one interface whose handler answers every call without side
 * effects, so code can call the result without null checks.
 */
package com.quavatro.ingkee.base.ui.widget.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** An implementation of an interface that does nothing and returns defaults (0, false, null). */
public class EmptyInterfaceProxy {
    @SuppressWarnings("unchecked")
    public static <T> T create(final Class<T> cls) {
        // cls must be an interface, or Proxy.newProxyInstance throws IllegalArgumentException; the
        // proxy class is defined in cls's own class loader, and the cast above holds because the
        // proxy implements exactly cls.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // equals, hashCode and toString also reach the handler: equals compares identity,
                // hashCode is the identity hash, and toString (the default branch) returns the
                // interface name with "$Empty" appended, so for interface a.B it gives a.B$Empty.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return cls.getName() + "$Empty";
                    }
                }
                // Each primitive return type needs a boxed zero of its exact type, because a null
                // return for a primitive makes the proxy throw NullPointerException; void and all
                // reference types get null.
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return false;
                } else if (type == char.class) {
                    return '\0';
                } else if (type == long.class) {
                    return 0L;
                } else if (type == float.class) {
                    return 0f;
                } else if (type == double.class) {
                    return 0d;
                } else if (type.isPrimitive() && type != void.class) {
                    // The only primitives left are int, short and byte; each gets zero boxed as
                    // that same type.
                    return type == int.class ? (Object) 0 : type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
                }
                return null;
            }
        });
    }
}
