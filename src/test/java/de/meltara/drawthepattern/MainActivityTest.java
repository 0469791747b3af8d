/*
 * Starts the app under Robolectric and checks, through the menu button and the theme spinner,
 * which themes are listed and that picking one brings the app back in that theme. Robolectric
 * gives each test empty preferences, so the second test starts with nothing bought.
 */
package de.meltara.drawthepattern;

import static de.meltara.drawthepattern.Screens.*;
import static org.junit.Assert.assertEquals;

import android.widget.PopupWindow;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  @Test
  public void startListsOwnedThemesAndPickingOneRecreatesTheAppInIt()
  {
    // Buying Dark is what lets the custom themes into the owned list, as ThemeManagerTest shows.
    buyThemes(RuntimeEnvironment.getApplication(), R.style.DarkTheme);
    ActivityController<MainActivity> controller = start();
    MainActivity activity = controller.get();
    List<String> all = Arrays.asList("Default Theme", "Dark Theme", "Summer Theme", "Platinum Theme");

    assertEquals(all, texts(tap(activity.findViewById(R.id.main_menubutton).findViewById(R.id.menubutton_expand))));
    PopupWindow spinnerItems = tap(activity.findViewById(R.id.settingsspinner_title));
    assertEquals(all, texts(spinnerItems));

    // Index 1 is Dark Theme; settle then runs the recreate that the pick queued.
    items(spinnerItems).get(1).performClick();
    MainActivity recreated = settle(controller);
    assertEquals("Dark Theme", shownTheme(recreated));
    assertEquals(all, texts(tap(recreated.findViewById(R.id.settingsspinner_title))));
    controller.pause().stop().destroy();
  }

  @Test
  public void startWithNothingBoughtListsTheDefaultThemeAlone()
  {
    MainActivity activity = start().get();

    assertEquals(Arrays.asList("Default Theme"), texts(tap(activity.findViewById(R.id.menubutton_expand))));
    assertEquals(Arrays.asList("Default Theme"), texts(tap(activity.findViewById(R.id.settingsspinner_title))));
  }
}
