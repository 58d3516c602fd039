// Stand-in for the B4A runtime (outside code that no registry serves): typefaces, the built-in ones and those of the assets.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import java.io.IOException;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
    private static Typeface materialIcons, fontAwesome;

    // The font file of the assets (a blank name names no file: the default face); a missing file throws, as Android does.
    public static Typeface LoadFromAssets(String fileName) {
        if (fileName.length() == 0)
            return DEFAULT;
        try {
            BA.applicationContext.getAssets().open(fileName).close();
        } catch (IOException e) {
            throw new RuntimeException("Font asset not found " + fileName, e);
        }
        return Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
    }

    public static Typeface getMATERIALICONS() {
        if (materialIcons == null)
            materialIcons = LoadFromAssets("materialicons.ttf");
        return materialIcons;
    }

    public static Typeface getFONTAWESOME() {
        if (fontAwesome == null)
            fontAwesome = LoadFromAssets("fontawesome.ttf");
        return fontAwesome;
    }
}
