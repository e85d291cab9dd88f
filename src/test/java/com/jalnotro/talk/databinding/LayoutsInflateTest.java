package com.jalnotro.talk.databinding;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.jalnotro.talk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout the code inflates through a binding class: it inflates under the app theme, and the
 * binding finds each id it looks up with the type it casts to (bind throws on a missing id, a wrong
 * type or a wrong root).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        String[] sources = new File("src/main/java/com/jalnotro/talk/databinding").list();
        assertTrue(sources != null && sources.length > 0);
        List<String> failures = new ArrayList<>();
        for (String source : sources) {
            String name = source.replace(".java", "");
            try {
                Class.forName("com.jalnotro.talk.databinding." + name)
                        .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, new FrameLayout(context), false);
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(name + ": " + cause);
            }
        }
        if (!failures.isEmpty()) fail(String.join("\n", failures));
    }
}
