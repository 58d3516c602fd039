// Stand-in for the B4A runtime (outside code that no registry serves): an activity module that takes menu items.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
