// Stand-in for the Reflection library (outside code that no registry serves): calls methods of Target or of a class by name.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

import anywheresoftware.b4j.object.JavaObject;

public class Reflection {
    /** The object that RunMethod calls. */
    public Object Target;

    /** Runs a no-argument method of Target. */
    public Object RunMethod(String method) throws Exception {
        return JavaObject.invoke(Target.getClass(), Target, method, null);
    }

    /** Runs a static method; types (class names such as "java.lang.String" or "int") pick the overload, else the arguments do. */
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?> c = JavaObject.loadClass(className);
        if (types == null)
            return JavaObject.invoke(c, null, method, args);
        Class<?>[] p = new Class<?>[types.length];
        for (int i = 0; i < p.length; i++)
            p[i] = typeOf(types[i]);
        Method m = c.getMethod(method, p);
        return JavaObject.call(m, null, args == null ? new Object[0] : args);
    }

    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "double": return double.class;
            case "float": return float.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return JavaObject.loadClass(name);
        }
    }
}
