/*
 * Checks under Robolectric that DevLog.w writes through android.util.Log with the given tag, at
 * WARN priority and with the unchanged message, by reading the entry back from ShadowLog.
 */
package com.ok.agricultureproduct;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.ok.agricultureproduct.utils.DevLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** DevLog writes while App.m_bUseDevLog is on, as it is by default. */
@RunWith(RobolectricTestRunner.class)
public class DevLogTest {

    @Test
    public void logsWhileDevLogIsOn() {
        DevLog.w("farm", "dry soil");
        // get(0) takes the first entry logged under the tag and throws if DevLog wrote nothing, so
        // a silent DevLog fails here.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("farm").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("dry soil", item.msg);
    }
}
