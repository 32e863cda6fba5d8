package daldania.com.wit;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import daldania.com.wit.server.ParkServer;

/**
 * The host's part of the start command: starts the stand-in server on a loopback port, points the
 * app at it, starts the app inside Robolectric from the launcher activity of its manifest, saves a
 * PNG of the screen it reaches and prints that screen's texts.
 * Usage: AppHost [png path]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class AppHost {
    public static void main(String[] args) throws Exception {
        ParkServer server = ParkServer.start(0);
        System.setProperty("wit.server", "127.0.0.1:" + server.port());
        System.setProperty("wit.screen", args.length > 0 ? args[0] : "screen.png");
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = Park.launch();
        // the screen's own requests (the hot news) answer within a moment
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Park.idle();
            Thread.sleep(50);
        }
        Park.screenshot(screen, System.getProperty("wit.screen"));
        System.out.println(screen.getClass().getSimpleName() + " -> " + System.getProperty("wit.screen"));
        for (String text : Park.texts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
