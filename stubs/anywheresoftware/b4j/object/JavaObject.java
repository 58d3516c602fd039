// Stand-in for the B4A JavaObject library (outside code that no registry serves): calls Java members by name through reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Set by InitializeStatic: methods and fields are then the static ones of this class. */
    private Class<?> staticClass;

    @Override
    public void setObject(Object object) {
        staticClass = null;
        super.setObject(object);
    }

    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        Class<?> c = loadClass(className);
        setObject(c);
        staticClass = c;
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Constructor<?> c = (Constructor<?>) find(loadClass(className).getConstructors(), a);
        if (c == null)
            throw new NoSuchMethodException("No constructor of " + className + " takes these arguments");
        setObject(call(c, null, a));
        return this;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = staticClass != null ? null : getObject();
        return invoke(staticClass != null ? staticClass : target.getClass(), target, name, args);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(name, args));
    }

    public Object GetField(String name) throws Exception {
        Class<?> c = staticClass != null ? staticClass : getObject().getClass();
        return c.getField(name).get(staticClass != null ? null : getObject());
    }

    /** Loads a class by its name; nested classes may be written with dots (android.provider.Settings.Global). */
    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    /** Runs the public method NAME of class c (static when target is null) whose parameters take args. */
    public static Object invoke(Class<?> c, Object target, String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        java.util.ArrayList<Method> named = new java.util.ArrayList<>();
        for (Method m : c.getMethods())
            if (m.getName().equals(name) && (target != null || Modifier.isStatic(m.getModifiers())))
                named.add(m);
        Method m = (Method) find(named.toArray(new Executable[0]), a);
        if (m == null)
            throw new NoSuchMethodException(c.getName() + "." + name + " with " + a.length + " argument(s)");
        return call(m, target, a);
    }

    /** The first executable whose parameters take the arguments as they are (boxing aware), else one that takes them after number conversions. */
    public static Executable find(Executable[] candidates, Object[] args) {
        for (int pass = 0; pass < 2; pass++)
            for (Executable e : candidates) {
                Class<?>[] p = e.getParameterTypes();
                if (p.length != args.length)
                    continue;
                boolean ok = true;
                for (int i = 0; i < p.length && ok; i++)
                    ok = fits(p[i], args[i], pass == 1);
                if (ok)
                    return e;
            }
        return null;
    }

    private static boolean fits(Class<?> p, Object a, boolean convertNumbers) {
        if (a == null)
            return !p.isPrimitive();
        Class<?> b = box(p);
        return b.isInstance(a) || (convertNumbers && a instanceof Number && Number.class.isAssignableFrom(b));
    }

    private static Class<?> box(Class<?> p) {
        if (!p.isPrimitive())
            return p;
        if (p == int.class) return Integer.class;
        if (p == long.class) return Long.class;
        if (p == boolean.class) return Boolean.class;
        if (p == double.class) return Double.class;
        if (p == float.class) return Float.class;
        if (p == short.class) return Short.class;
        if (p == byte.class) return Byte.class;
        return Character.class;
    }

    private static Object convert(Class<?> p, Object a) {
        if (!(a instanceof Number) || box(p).isInstance(a))
            return a;
        Number n = (Number) a;
        Class<?> b = box(p);
        if (b == Integer.class) return n.intValue();
        if (b == Long.class) return n.longValue();
        if (b == Double.class) return n.doubleValue();
        if (b == Float.class) return n.floatValue();
        if (b == Short.class) return n.shortValue();
        return b == Byte.class ? (Object) n.byteValue() : a;
    }

    /** Calls with the arguments converted to the parameter types; the cause of a failure is thrown as it is. */
    public static Object call(Executable e, Object target, Object[] args) throws Exception {
        Class<?>[] p = e.getParameterTypes();
        Object[] a = new Object[args.length];
        for (int i = 0; i < a.length; i++)
            a[i] = convert(p[i], args[i]);
        try {
            e.setAccessible(true);
        } catch (RuntimeException ignored) {
            // public members of classes outside reach stay as they are
        }
        try {
            return e instanceof Method ? ((Method) e).invoke(target, a) : ((Constructor<?>) e).newInstance(a);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof Exception)
                throw (Exception) ex.getCause();
            throw ex;
        }
    }
}
