package com.qualarix.xscript;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start (an example, not a test: run it with `mvn -B test -Dtest=StartExample`).
 * Opens the app as a user does, through its launcher activity Main, lets the first run unpack the
 * scripts and start the engine, then prints the texts on screen and saves the screen as
 * target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartHost.RealSleepClock.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        StartHost host = new StartHost();
        // Until the list shows the script root and the loading view has gone, at most 15 s.
        host.runUntil(new StartHost.Condition() {
            @Override
            public boolean met() {
                ScriptListFragment page = (ScriptListFragment) main.router.pages.get(ScriptListFragment.class);
                ListView list = (ListView) main.findViewById(R.id.script_list);
                return page != null && page.initialized && list != null && list.getCount() > 0;
            }
        }, 15000);
        host.step();

        System.out.println("---- screen texts ----");
        for (String text : StartHost.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = StartHost.saveScreen(main, "start.png");
        System.out.println("---- screen saved: " + png.getAbsolutePath());
    }
}
