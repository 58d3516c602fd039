// Stand-in for the B4A XmlLayoutBuilder library (outside code that no registry serves): resource ids by name.
package anywheresoftware.b4a.object;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
    /** The id of res/TYPE/NAME of the app, 0 when there is none. */
    public int GetResourceId(String type, String name) {
        return BA.applicationContext.getResources().getIdentifier(name, type, BA.packageName);
    }
}
