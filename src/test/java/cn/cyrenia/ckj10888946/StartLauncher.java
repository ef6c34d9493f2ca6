/*
 * Runs the app under Robolectric from SplashActivity through sign-in to the first listed app, with
 * StubServer serving stubs/server/data; after each step it follows the started activity and prints
 * its visible text, failing only when a step throws.
 */
package cn.cyrenia.ckj10888946;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.cyrenia.ckj10888946.view.SplashActivity;
import cn.cyrenia.testutil.Stub;
import server.StubServer;

/**
 * The start: the stand-in on its sample data, then the launcher activity, signing in and opening the
 * first app as a user would, printing each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new File("stubs/server/data"));
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(screen);
            // Runs main-thread tasks due in the next 1300 ms, so a delayed start posted by the
            // splash screen can happen before next looks for it.
            ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
            screen = next(screen);
            print(screen);
            // Only a LoginActivity gets the demo account; any other screen is taken as already
            // past sign-in.
            if (screen.getClass().getSimpleName().equals("LoginActivity")) {
                ((EditText) screen.findViewById(R.id.login_et_account)).setText("demo");
                ((EditText) screen.findViewById(R.id.login_et_password)).setText("demo");
                screen.findViewById(R.id.login_btn_login).performClick();
                Stub.settle();
                screen = next(screen);
                print(screen);
            }
            Stub.settle();
            print(screen);
            ListView list = (ListView) screen.findViewById(R.id.viewmyapplist_listview);
            // Row 1 is the second entry, so at least two are needed; its position and id are both
            // passed as 1.
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1) {
                list.performItemClick(list.getChildAt(1), 1, 1);
                screen = next(screen);
                print(screen);
                Stub.settle();
                screen = next(screen);
                Stub.settle();
                print(screen);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity next(Activity from) {
        // Takes the next started intent off the shadow's queue, so each one is followed once; with
        // none, the same screen is kept.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return from;
        }
        try {
            // The intent needs a component naming the class, which is built afresh with that
            // intent.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View v, StringBuilder texts) {
        // Invisible and gone views are skipped with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text counts: visible texts A and B
        // print as "== LoginActivity: [A] [B]".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
