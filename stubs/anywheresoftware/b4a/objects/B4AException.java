// Stand-in for the B4A runtime (outside code that no registry serves): an exception as B4A code sees it.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
    public String getMessage() {
        return getObject().getMessage();
    }
}
