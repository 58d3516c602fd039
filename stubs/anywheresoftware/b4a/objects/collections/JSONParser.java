// Stand-in for the B4A runtime (outside code that no registry serves): JSON text to Maps and Lists and back, on org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.ObjectWrapper;

public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    public Map NextObject() throws JSONException {
        Map m = new Map();
        m.setObject(toMap((JSONObject) tokener.nextValue()));
        return m;
    }

    public List NextArray() throws JSONException {
        List l = new List();
        l.setObject(toList((JSONArray) tokener.nextValue()));
        return l;
    }

    private static java.util.Map<Object, Object> toMap(JSONObject o) throws JSONException {
        LinkedHashMap<Object, Object> m = new LinkedHashMap<Object, Object>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, toJava(o.get(k)));
        }
        return m;
    }

    private static java.util.List<Object> toList(JSONArray a) throws JSONException {
        ArrayList<Object> l = new ArrayList<Object>();
        for (int i = 0; i < a.length(); i++)
            l.add(toJava(a.get(i)));
        return l;
    }

    private static Object toJava(Object v) throws JSONException {
        if (v instanceof JSONObject)
            return toMap((JSONObject) v);
        if (v instanceof JSONArray)
            return toList((JSONArray) v);
        return v == JSONObject.NULL ? null : v;
    }

    public static class JSONGenerator {
        private Object root;

        public void Initialize(Map map) throws JSONException {
            root = toJson(map);
        }

        public String ToString() {
            return root.toString();
        }

        private static Object toJson(Object v) throws JSONException {
            if (v instanceof ObjectWrapper)
                v = ((ObjectWrapper<?>) v).getObject();
            if (v instanceof java.util.Map) {
                JSONObject o = new JSONObject();
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet())
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                return o;
            }
            if (v instanceof java.util.List) {
                JSONArray a = new JSONArray();
                for (Object item : (java.util.List<?>) v)
                    a.put(toJson(item));
                return a;
            }
            if (v instanceof Object[]) {
                JSONArray a = new JSONArray();
                for (Object item : (Object[]) v)
                    a.put(toJson(item));
                return a;
            }
            return v == null ? JSONObject.NULL : v;
        }
    }
}
