package cn.cyrenia.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.Robolectric;

import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;

/**
 * Taps as a user makes them: a tap on what shows a word, then the screen that the tap started.
 */
public class Taps {

    /** Taps the view under root that shows word; builds the screen (of class cls) that from started. */
    public static <T extends Activity> T tap(Activity from, View root, String word, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, root, word, cls)).setup().get();
    }

    /** Taps the view under root that shows word; the intent of the screen (of class cls) that from started. */
    public static Intent started(Activity from, View root, String word, Class<? extends Activity> cls) {
        ArrayList<View> found = new ArrayList<View>();
        // Finds views whose text holds word; get(0) throws when there is none.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // getNextStartedActivity takes the intent off the queue, so each tap's screen is read
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** As above, for a word anywhere on the screen. */
    public static <T extends Activity> T tap(Activity from, String word, Class<T> cls) {
        return tap(from, from.getWindow().getDecorView(), word, cls);
    }

    /** The person-centre element (type 5006) on a page, its row of this word tapped. */
    public static <T extends Activity> T personCentreRow(String word, Class<T> cls) {
        // A bare Activity hosts the element, as its context and as its last argument.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The element view itself is the root searched.
        return tap(page, new DynPersonCenter5006(page, new Dyn5006Vo(), null, page), word, cls);
    }
}
