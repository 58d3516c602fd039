// Stand-in for the B4A runtime (outside code that no registry serves): the Activity object of a module (its BALayout), with LoadLayout.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        setObject(ba.vg);
        innerInitialize(ba, eventName);
    }

    /**
     * Inflates res/layout/NAME.xml to fill the activity, then sets the module's field "_" + id name (lower case)
     * of every view with an id to a wrapper of that field's type, whose events are named after the id.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        Context context = ba.context;
        // Unlike B4A, whose LoadLayout reads a designer layout file from the app's files, this
        // stub looks the name up as an Android layout resource, so a layout is only found if an
        // XML file of that name exists under res/layout.
        int id = context.getResources().getIdentifier(name, "layout", BA.packageName);
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        BALayout parent = getObject();
        View root = LayoutInflater.from(context).inflate(id, parent, false);
        parent.addView(root, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (parent.getWidth() > 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, parent.getWidth(), parent.getHeight());
        }
        bind(root, ba, ba.eventsTarget != null ? ba.eventsTarget : ba.activity);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void bind(View view, BA ba, Object module) throws Exception {
        if (view.getId() != View.NO_ID) {
            String name = null;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made in code
            }
            Field f = name == null ? null : findField(module.getClass(), "_" + name.toLowerCase(BA.cul));
            if (f != null && ViewWrapper.class.isAssignableFrom(f.getType())) {
                ViewWrapper w = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
                w.setObject(view);
                w.innerInitialize(ba, name);
                f.setAccessible(true);
                f.set(Modifier.isStatic(f.getModifiers()) ? null : module, w);
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                bind(((ViewGroup) view).getChildAt(i), ba, module);
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass())
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        return null;
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void Finish() {
        ba.activity.finish();
    }

    public IntentWrapper GetStartingIntent() {
        return (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), ba.activity.getIntent());
    }
}
