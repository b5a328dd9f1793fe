// Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine's player and its
// native-to-script message channel). Not the Unity SDK: a small plain class for host runs.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's view, and the message channel from Java to the game's scripts. Every message sent
 * through UnitySendMessage is kept in order (read them with getMessages()) and printed to stdout.
 */
public class UnityPlayer extends FrameLayout {

    /** One message the Java side sent to a game object. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    private static final List<Message> sMessages = Collections.synchronizedList(new ArrayList<Message>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Delivers msg to method of the game object named obj: recorded and printed. */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Message m = new Message(obj, method, msg);
        sMessages.add(m);
        System.out.println("UnitySendMessage " + m);
    }

    /** A copy of every message sent so far, oldest first. */
    public static List<Message> getMessages() {
        synchronized (sMessages) {
            return new ArrayList<Message>(sMessages);
        }
    }

    /** Forgets the recorded messages (between runs). */
    public static void clearMessages() {
        sMessages.clear();
    }
}
