package cn.cyrenia.ckj10888946;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void appName() {
        assertEquals("应用预览", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
