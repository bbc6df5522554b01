package com.ralrabex.lkportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrabex.lkportal.AppRunner;
import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFiveTabsAndNewsShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup group = activity.findViewById(R.id.group);
        assertEquals(5, group.getChildCount());
        assertTrue(((RadioButton) activity.findViewById(R.id.widget_menu_home4)).isChecked());
        assertTrue(AppRunner.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NewsFragment") instanceof NewsFragment
                && activity.getSupportFragmentManager().findFragmentByTag("NewsFragment").isVisible(), 2000));
    }
}
