/*
 * Checks ResourceUtils' lookups of mipmap and colour ids by name: an optional prefix, a fallback
 * resource for unknown names, and colour parsing with a default.
 */
package com.altevia.cp.utils;

import android.graphics.Color;

import com.altevia.cp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void looksResourcesUpByNameWithFallbacks() {
        // A leading '#' in the name still resolves to ic_launcher.
        assertEquals(R.mipmap.ic_launcher, ResourceUtils.getMipmapId("#ic_launcher"));
        // The second argument is put in front of the name: "ic_" + "launcher".
        assertEquals(R.mipmap.ic_launcher, ResourceUtils.getMipmapId("launcher", "ic_"));
        // An unknown name falls back to ic_launcher rather than failing.
        assertEquals(R.mipmap.ic_launcher, ResourceUtils.getMipmapId("no_such_icon"));

        assertEquals(R.color.pay_text_money, ResourceUtils.getColorId("text_money", "pay_"));
        // An unknown colour name falls back to bg_main.
        assertEquals(R.color.bg_main, ResourceUtils.getColorId("no_such_color"));

        assertEquals(Color.RED, ResourceUtils.parseColorOrDefault("#ff0000"));
        // an empty colour gives bg_main's colour, not its resource id
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.bg_main),
                ResourceUtils.parseColorOrDefault(""));
    }
}
