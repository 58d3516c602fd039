/*
 * Launches main with no signed-in account and follows start-up until sign-in. It checks that the
 * starter service is created before main, that the intro views are filled, that default settings
 * and the light theme id are stored, and that main is destroyed once sign-in is shown.
 */
package com.dornetra.cep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startWithoutAccountShowsIntroAndOpensSignIn() throws Exception {
        AppHost host = new AppHost(false);
        host.launch(main.class);

        List<String> log = AppHost.log();
        // Order check: both lines must be logged, and the starter's create line must come before
        // main's first create line.
        int starterCreate = log.indexOf("*** Service (starter) Create ***");
        int mainCreate = log.indexOf("** Activity (main) Create (first time) **");
        assertTrue(log.toString(), starterCreate >= 0 && starterCreate < mainCreate);

        main intro = (main) host.opened.get(0);
        assertNotNull(intro._imgbg.getObject().getDrawable());
        assertEquals("Version  1.0", intro._lblabout.getObject().getText().toString());
        assertEquals(host.app.getString(R.string.loading), intro._lblloading.getObject().getText().toString());

        assertEquals("0", statemanager._getsetting(main.processBA, "is_dark_mode_enabled"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),
                statemanager._getsetting(main.processBA, "current_year"));
        assertEquals(String.valueOf(R.style.MyAppThemeLight), File.ReadString(File.getDirInternal(), "theme.txt"));

        // With no account, main is already destroyed right after launch and sign-in is the current
        // screen.
        assertTrue(intro.isDestroyed());
        Activity shown = host.current();
        assertTrue(shown instanceof signinactivity);
    }
}
