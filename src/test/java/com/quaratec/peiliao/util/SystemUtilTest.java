/*
 * Checks the meta-data values that SystemUtil reads from the test build's manifest, and checks
 * that an absent key gives null.
 */
package com.quaratec.peiliao.util;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {

    /**
     * Server address, advert address and channel come from the manifest's meta-data.
     */
    @Test
    public void metaDataFromManifest() {
        // Set before any call, since getMetaDataString is called without a context argument.
        F.APPLICATION = (AiAiApplication) RuntimeEnvironment.getApplication();
        // The server and advert addresses both point at the loopback port 18765 in the test
        // manifest.
        assertEquals("http://127.0.0.1:18765", SystemUtil.getAiaiUrl(F.APPLICATION));
        assertEquals("http://127.0.0.1:18765", SystemUtil.getMetaDataString("ADVERT_URL"));
        assertEquals("yingyongbao", SystemUtil.getChannel(F.APPLICATION));
        assertNull(SystemUtil.getMetaDataString("NO_SUCH_KEY"));
    }
}
