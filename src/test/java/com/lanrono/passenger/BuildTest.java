/*
 * Checks that fixed resource ids match both the generated R constants and the packaged resource
 * table, and that fastjson maps the server's reply envelope onto ReturnMode.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.lanrono.passenger.entity.ReturnMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: the pinned resource ids reach the packaged table, and the server's envelope reads into ReturnMode. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void pinnedIdsAreInTheResourceTable() {
        // The app's id and the library's id must equal these fixed values, or code that uses the
        // raw numbers finds the wrong resource.
        assertEquals(0x7f0d00b4, R.id.Button_crop);
        assertEquals(com.lanrono.android.R.id.titlebar_rigth_tv, 0x7f0d0100);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Asks the packaged resource table itself, not R, so the entry name and type must both
        // match what the raw id points to.
        assertEquals("activity_register", res.getResourceEntryName(0x7f030048));
        assertEquals("layout", res.getResourceTypeName(0x7f030048));
        // The raw id and the named drawable must resolve to the same colour.
        assertEquals(res.getColor(0x7f02010a), res.getColor(R.drawable.map_route_line));
    }

    @Test
    public void envelopeReadsIntoReturnMode() {
        ReturnMode ok = JSON.parseObject("{\"Success\":true,\"Msg\":\"ok\",\"Data\":{\"a\":1}}", ReturnMode.class);
        assertTrue(ok.isSuccess());
        assertEquals("ok", ok.getMsg());
        // An envelope without a Success key still parses, and isSuccess gives false, the boolean
        // default.
        ReturnMode none = JSON.parseObject("{\"Msg\":\"bad sign\"}", ReturnMode.class);
        assertFalse(none.isSuccess());
    }
}
