// Stand-in for androidx AppCompatActivity (not on this build's class path): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
