/*
 * Checks that PropertiesUtil keeps values beyond a single instance: values written through one
 * getInstance result are read through a second one. Both SpKey and plain String keys are covered.
 */
package com.quaratec.peiliao.util;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {

    /**
     * Values written through one instance are read by another, for SpKey and plain String keys.
     */
    @Test
    public void valuesSurviveNewInstance() {
        // Set before the first getInstance call, so both instances work with Robolectric's
        // application.
        F.APPLICATION = (AiAiApplication) RuntimeEnvironment.getApplication();
        PropertiesUtil first = PropertiesUtil.getInstance();
        first.setInt(PropertiesUtil.SpKey.ROOM_ID, 1234);
        first.setString(PropertiesUtil.SpKey.CONFIG, "{\"a\":1}");
        first.setBoolean("ring_on_off", false);

        PropertiesUtil second = PropertiesUtil.getInstance();
        assertEquals(1234, second.getInt(PropertiesUtil.SpKey.ROOM_ID, 0));
        assertEquals("{\"a\":1}", second.getString(PropertiesUtil.SpKey.CONFIG, null));
        assertFalse(second.getBoolean("ring_on_off", true));
        // vibrate_on_off is never written in this test, so the given default, true, comes back.
        assertTrue(second.getBoolean("vibrate_on_off", true));
    }
}
