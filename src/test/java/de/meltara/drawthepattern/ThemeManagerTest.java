/*
 * Checks the theme logic through the started app and the application context: which theme
 * loadTheme applies, the names and prices it reads from the styles, how changeTheme saves a theme
 * and recreates the activity, how changeToNextTheme cycles, and which themes getThemes lists
 * depending on its two flags and on what is bought.
 */
package de.meltara.drawthepattern;

import static de.meltara.drawthepattern.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest
{
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void loadThemeAppliesTheSavedThemeOrTheDefaultWhenNoneIsSaved()
  {
    MainActivity activity = start().get();
    // With nothing saved, the current theme is DefaultColors, whose theme name reads Default
    // Theme.
    assertEquals(R.style.DefaultColors, ThemeManager.getCurrentTheme(activity));
    assertEquals("Default Theme", shownTheme(activity));

    // The saved theme lives under currentTheme in the preferences named after the package; a new
    // start applies it.
    app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("currentTheme", R.style.PlatinumTheme).commit();
    activity = start().get();
    assertEquals(R.style.PlatinumTheme, ThemeManager.getCurrentTheme(activity));
    assertEquals("Platinum Theme", shownTheme(activity));
  }

  @Test
  public void loadThemeReadsEveryThemesNameAndPriceFromItsStyle()
  {
    MainActivity activity = start().get();
    for (ThemeManager.DTPTheme theme : ThemeManager.getThemes(app, true, true))
    {
      // Blanks every name and price, so the values checked below must have been filled in again by
      // the loadTheme call.
      theme.name = "unread";
      theme.price = -1;
    }

    ThemeManager.loadTheme(activity);

    List<String> read = new ArrayList<>();
    for (ThemeManager.DTPTheme theme : ThemeManager.getThemes(app, true, true))
      read.add(theme.name + " " + theme.price);
    assertEquals(Arrays.asList("Default Theme 0", "Dark Theme 350", "Summer Theme 350", "Platinum Theme 350"), read);
  }

  @Test
  public void changeThemeSavesAndAppliesTheThemeAndRecreatesTheActivityInIt()
  {
    ActivityController<MainActivity> controller = start();
    MainActivity activity = controller.get();

    // With only the second flag set the list is Dark, Summer, Platinum, so index 1 is Summer; it
    // is saved at once, while the recreate waits for settle.
    ThemeManager.changeTheme(activity, ThemeManager.getThemes(app, false, true).get(1));
    assertEquals(R.style.SummerTheme, ThemeManager.getCurrentTheme(activity));

    MainActivity recreated = settle(controller);
    assertNotSame(activity, recreated);
    assertEquals("Summer Theme", shownTheme(recreated));
  }

  @Test
  public void nextThemeTogglesDefaultAndDarkAndLeavesAnyOtherTheme()
  {
    ActivityController<MainActivity> controller = start();

    // From Default the next theme is Dark, and from Dark it is Default again.
    ThemeManager.changeToNextTheme(controller.get());
    assertEquals("Dark Theme", shownTheme(settle(controller)));
    ThemeManager.changeToNextTheme(controller.get());
    assertEquals("Default Theme", shownTheme(settle(controller)));

    ThemeManager.changeTheme(controller.get(), ThemeManager.getThemes(app, false, true).get(2));
    MainActivity platinum = settle(controller);
    ThemeManager.changeToNextTheme(platinum);
    // From Platinum nothing changes: the same activity stays shown and the saved theme is
    // unchanged.
    assertSame(platinum, settle(controller));
    assertEquals(R.style.PlatinumTheme, ThemeManager.getCurrentTheme(platinum));
  }

  @Test
  public void getThemesGivesTheDefaultWhenAskedAndTheCustomOnesWhenDarkIsBoughtOrRegardless()
  {
    // The first flag adds Default Theme, and the second adds all custom themes whatever is bought.
    assertEquals(Arrays.asList(), names(ThemeManager.getThemes(app, false, false)));
    assertEquals(Arrays.asList("Default Theme"), names(ThemeManager.getThemes(app, true, false)));
    assertEquals(Arrays.asList("Dark Theme", "Summer Theme", "Platinum Theme"), names(ThemeManager.getThemes(app, false, true)));

    buyThemes(app, R.style.SummerTheme);
    // Buying only Summer unlocks nothing; once Dark is among the bought themes, the first flag
    // alone lists all four.
    assertEquals(Arrays.asList("Default Theme"), names(ThemeManager.getThemes(app, true, false)));

    buyThemes(app, R.style.SummerTheme, R.style.DarkTheme);
    assertEquals(Arrays.asList("Default Theme", "Dark Theme", "Summer Theme", "Platinum Theme"), names(ThemeManager.getThemes(app, true, false)));
  }

  private static List<String> names(List<ThemeManager.DTPTheme> themes)
  {
    List<String> names = new ArrayList<>();
    for (ThemeManager.DTPTheme theme : themes)
      names.add(theme.name);
    return names;
  }
}
