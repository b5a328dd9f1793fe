package com.meldevo.plugin.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldevo.plugin.GameActivity;
import com.meldevo.plugin.SDKService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UserCentreServer;

/**
 * The example host: plays Unity's part. Starts the user-centre stand-in (unless --no-server),
 * launches the game activity under Robolectric, builds SDKService on it as Unity does, and sends
 * the Unity calls read as "name json" lines from a file or standard input ("static name json" for
 * jniCallStatic; "quit" or the end of the input ends the run). Every message Unity receives is printed by the UnityPlayer stand-in; each static
 * call's return is printed here. Not a test: it is run by the README's start command.
 */
public class UnityHost {
    /** Robolectric loads Session in its own class loader, so the options travel as system properties. */
    public static void main(String[] args) {
        // Maven hands -Dhost.args over as one argument.
        for (String a : String.join(" ", args).trim().split("\\s+")) {
            if (a.equals("--no-server")) {
                System.setProperty("host.noServer", "true");
            } else if (!a.isEmpty() && !a.equals("-")) {
                System.setProperty("host.input", a);
            }
        }
        System.exit(JUnitCore.runClasses(Session.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            UserCentreServer server = new UserCentreServer(18080);
            String input = System.getProperty("host.input");
            if (!Boolean.getBoolean("host.noServer")) {
                server.start();
            }
            try (BufferedReader in = new BufferedReader(input == null
                    ? new InputStreamReader(System.in) : new FileReader(input))) {
                GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
                SDKService sdk = new SDKService(activity);
                // Maven's exec plugin never closes a piped standard input, so "quit" ends it too.
                for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    boolean isStatic = line.startsWith("static ");
                    String[] parts = (isStatic ? line.substring(7) : line).split("\\s+", 2);
                    String json = parts.length > 1 ? parts[1] : "";
                    System.out.println("> " + line);
                    if (isStatic) {
                        System.out.println("< " + SDKService.jniCallStatic(parts[0], json));
                    } else {
                        sdk.jniCall(parts[0], json);
                    }
                    settle();
                }
            } finally {
                server.stop();
            }
        }

        /** Runs the main looper while the SDK's network answers come in. */
        private static void settle() throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }
}
