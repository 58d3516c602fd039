// Stand-in for the B4A runtime (outside code that no registry serves): an Android Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    // An intent with that action, and that data Uri when not "".
    public void Initialize(String action, String uri) {
        Intent i = new Intent(action);
        if (uri != null && uri.length() > 0)
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    public String getAction() {
        return getObject().getAction();
    }

    public int getFlags() {
        return getObject().getFlags();
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }

    public void SetType(String type) {
        Intent i = getObject();
        i.setDataAndType(i.getData(), type);
    }

    public void PutExtra(String name, Object value) {
        Bundle b = new Bundle();
        if (value instanceof String) b.putString(name, (String) value);
        else if (value instanceof Integer) b.putInt(name, (Integer) value);
        else if (value instanceof Long) b.putLong(name, (Long) value);
        else if (value instanceof Boolean) b.putBoolean(name, (Boolean) value);
        else if (value instanceof Double) b.putDouble(name, (Double) value);
        else b.putString(name, String.valueOf(value));
        getObject().putExtras(b);
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    public Object GetExtra(String name) {
        Bundle b = getObject().getExtras();
        return b == null ? null : b.get(name);
    }
}
