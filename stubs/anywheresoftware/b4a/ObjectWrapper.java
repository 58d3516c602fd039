// Stand-in for the B4A runtime (outside code that no registry serves): a value that wraps an Android object.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();
    void setObject(T object);
}
