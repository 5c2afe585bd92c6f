/*
 * Inflates layouts and reads resources through a themed application context. It checks that
 * resource ids, whether read from R classes or written as integer literals, resolve to the
 * expected type, name, view class or value. The helper find looks up a view by id and asserts both
 * that it exists and that it has the expected class before casting, so each call is itself a
 * check. Failures report the id, or the type/name pair that did not match.
 */
package com.sf.iapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric resource ids that the code holds name the resources they were written for. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Wrapping the application in AppTheme lets layouts that use theme attributes inflate, and res
     * comes from this same context.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final Resources res = context.getResources();

    private View inflate(int layout) {
        // A null parent inflates the layout on its own, without attaching it anywhere.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    private <T extends View> T find(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        assertTrue(type.getSimpleName() + " expected for " + id, type.isInstance(v));
        return type.cast(v);
    }

    /** Every id of the tree's R classes (meetlib's, appcompat's strings) names its resource. */
    @Test
    public void treeRClassesKeepTheirIds() throws Exception {
        Class<?>[] classes = com.bridavio.meetlib.R.class.getDeclaredClasses();
        // Copies the nested classes into an array one slot longer and puts the appcompat string
        // class in the last slot, so one loop covers both.
        Class<?>[] all = java.util.Arrays.copyOf(classes, classes.length + 1);
        all[classes.length] = androidx.appcompat.R$string.class;
        int checked = 0;
        for (Class<?> c : all) {
            // The nested class name, such as string, is the type every field's id must report; the
            // regex drops anything up to the last dollar sign.
            String type = c.getSimpleName().replaceFirst(".*\\$", "");
            // Styleable fields hold int arrays and attribute indexes rather than single ids, so
            // they are skipped here and one entry is checked at the end instead.
            if (type.equals("styleable")) continue;
            for (Field f : c.getDeclaredFields()) {
                // Static int fields are read with a null receiver. Each must resolve to a
                // type/name pair equal to its class and field name, for example
                // string/meeting_locked.
                int id = f.getInt(null);
                assertEquals(type + "/" + f.getName(), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                checked++;
            }
        }
        // Pins the number of fields checked, so adding or removing an id in these classes fails
        // the test.
        assertEquals(63 + 28, checked);
        assertEquals("Navigate up", res.getString(androidx.appcompat.R$string.abc_action_bar_up_description));
        assertEquals("The meeting is locked", res.getString(com.bridavio.meetlib.R.string.meeting_locked));
        int[] styleable = com.bridavio.meetlib.R.styleable.Kty_VideoRender;
        // The index constant selects an entry of the styleable array, and that entry must be the
        // attribute named mirror.
        assertEquals("mirror", res.getResourceEntryName(styleable[com.bridavio.meetlib.R.styleable.Kty_VideoRender_mirror]));
    }

    /** The SDK's white board layout inflates with the views WhiteBoradView looks up. */
    @Test
    public void whiteBoardLayoutHasItsViews() {
        View v = inflate(com.bridavio.meetlib.R.layout.kty_view_white_board);
        find(v, com.bridavio.meetlib.R.id.progressBar, ProgressBar.class);
        find(v, com.bridavio.meetlib.R.id.web_view, WebView.class);
    }

    /** The ids of CallVoiceActivity_ViewBinding find views of the bound types in activity_call_voice. */
    @Test
    public void callScreenHasTheBoundViews() {
        View v = inflate(R.layout.activity_call_voice);
        find(v, 2131296556, ImageView.class);
        find(v, 2131296856, TextView.class);
        find(v, 2131296898, TextView.class);
        find(v, 2131296597, LinearLayout.class);
        find(v, 2131296547, ImageView.class);
        find(v, 2131296879, TextView.class);
        find(v, 2131296600, LinearLayout.class);
        find(v, 2131296551, ImageView.class);
        find(v, 2131296894, TextView.class);
        find(v, 2131296443, EditText.class);
        find(v, 2131296871, TextView.class);
        find(v, 2131296590, LinearLayout.class);
        find(v, 2131296592, View.class);
        // Twelve key containers in dial order. Each FrameLayout's tag is appended in turn, so the
        // order of this array must match the expected string.
        int[] keys = {2131296384, 2131296385, 2131296386, 2131296387, 2131296388, 2131296389, 2131296390,
                2131296391, 2131296392, 2131296393, 2131296395, 2131296396};
        StringBuilder digits = new StringBuilder();
        for (int key : keys) {
            digits.append(find(v, key, FrameLayout.class).getTag());
        }
        assertEquals("0123456789#*", digits.toString());
    }

    /** The literal ids in com.sf.iapp: the hotline dialog layout and the texts, colour and images. */
    @Test
    public void literalIdsNameTheirResources() {
        // A layout loaded by its literal id, in which the helpdesk R ids must be found with the
        // right view classes.
        View dialog = inflate(2131492973);
        find(dialog, com.hyphenate.helpdesk.R.id.iv_close, ImageView.class);
        find(dialog, com.hyphenate.helpdesk.R.id.rl_local_call, View.class);
        find(dialog, com.hyphenate.helpdesk.R.id.tv_oversea_call, TextView.class);
        find(dialog, com.hyphenate.helpdesk.R.id.btn_confirm, Button.class);
        assertEquals("Out of service hours", res.getString(2131755257));
        assertEquals("OK", res.getString(2131755256));
        assertEquals("color/title_bar_background", res.getResourceTypeName(2131099819) + "/" + res.getResourceEntryName(2131099819));
        // Every drawable id must load; a missing resource makes getDrawable throw.
        for (int image : new int[] {2131230965, 2131231052, 2131231054, 2131231072, 2131623936}) {
            assertNotNull(res.getDrawable(image, null));
        }
        // Only the resource type is checked for this literal, not its name.
        assertEquals("style", res.getResourceTypeName(2131820555));
    }
}
