/*
 * Stores the chosen theme's style resource id in the app's shared preferences under "currentTheme"
 * and applies it to contexts. The static DTPTheme objects are shared, and each loadTheme
 * overwrites their names and prices with values read from each style's attributes. getThemes
 * builds the selectable list, adding the custom themes when the dark theme's id appears in a
 * separate bought-themes preferences file, or on request.
 */
package de.meltara.drawthepattern;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeManager
{
  /**
   * The names and prices given here are replaced by setThemeNames with values read from each
   * style.
   */
  public static final DTPTheme DEFAULT_THEME = new DTPTheme("Default Theme", 0, R.style.DefaultColors);
  private static final DTPTheme[] customThemes = { new DTPTheme("Dark Theme", 350, R.style.DarkTheme), new DTPTheme("Summer Theme", 350, R.style.SummerTheme), new DTPTheme("Platinum Theme", 350, R.style.PlatinumTheme) };
  /**
   * These alias the array entries, so updates made through the array also show up here.
   */
  private static final DTPTheme DARK_THEME = customThemes[0];
  private static final DTPTheme SUMMER_THEME = customThemes[1];
  private static final DTPTheme PLATINUM_THEME = customThemes[2];

  /**
   * id holds a style resource id and is compared directly with the stored preference value.
   */
  public static class DTPTheme
  {
    public String name;
    public int price;
    public int id;

    public DTPTheme(String name, int price, int id)
    {
      this.name = name;
      this.price = price;
      this.id = id;
    }
  }

  public static int getCurrentTheme(Context context)
  {
    // Read current theme id from shared preferences, if not available use the default theme
    return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("currentTheme", R.style.DefaultColors);
  }

  /**
   * apply writes to disk asynchronously but updates the in-memory preferences at once, so
   * loadTheme reads the new id. recreate then rebuilds the activity so its views pick up the
   * theme.
   */
  public static void changeTheme(Activity activity, DTPTheme newTheme)
  {
    // Save new theme id in settings
    SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor currentPreferencesEditor = settings.edit();
    currentPreferencesEditor.putInt("currentTheme", newTheme.id);
    currentPreferencesEditor.apply();

    loadTheme(activity);

    activity.recreate();
  }

  /**
   * Any other stored id, such as the summer theme's, leaves the theme unchanged.
   */
  public static void changeToNextTheme(Activity activity)
  {
    // Changes to the custom theme, on repeat use this method changes to the default theme
    if(getCurrentTheme(activity) == DEFAULT_THEME.id)
      changeTheme(activity, DARK_THEME);
    else if(getCurrentTheme(activity) == DARK_THEME.id)
      changeTheme(activity, DEFAULT_THEME);
  }

  public static void loadTheme(Context context)
  {
    // Read current theme id from shared preferences, if not available use the default theme
    context.setTheme(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("currentTheme", R.style.DefaultColors));
    setThemeNames(context);
  }

  /**
   * Each style is read with obtainStyledAttributes(resId, attrs). A missing price defaults to 0
   * for the default theme and 200 for custom themes. The shared static objects are changed in
   * place, so every holder sees the new values.
   */
  private static void setThemeNames(Context context)
  {
    TypedArray a = context.getTheme().obtainStyledAttributes(DEFAULT_THEME.id, new int[]{R.attr.themeName, R.attr.themePrice});
    DEFAULT_THEME.name = a.getString(0);
    DEFAULT_THEME.price = a.getInt(1, 0);
    a.recycle();
    for(int i = 0; i < customThemes.length; i++)
    {
      a = context.getTheme().obtainStyledAttributes(customThemes[i].id, new int[]{R.attr.themeName,R.attr.themePrice});
      customThemes[i].name = a.getString(0);
      customThemes[i].price = a.getInt(1, 200);
      a.recycle();
    }
  }

  /**
   * The bought-themes file holds a "count" and keys "t_id_0" through "t_id_{count-1}", and a
   * missing key yields the default style id. Only the dark theme's id is checked, and a match adds
   * all three custom themes. For example, with a count of 2, t_id_0 set to the summer id and
   * t_id_1 set to the dark id, all custom themes are added. The list holds the shared instances.
   */
  public static List<DTPTheme> getThemes(Context context, boolean addDefaultTheme, boolean addCustomThemesRegardlessUseBought)
  {
    List<DTPTheme> useThemes = new ArrayList<DTPTheme>();

    if(addDefaultTheme)
      useThemes.add(DEFAULT_THEME);

    // Include custom themes if they were bought or if requested regardless
    SharedPreferences boughtThemesPrefs = context.getSharedPreferences(context.getPackageName() + "_boughtThemes", Context.MODE_PRIVATE);
    int boughtThemesCount = boughtThemesPrefs.getInt("count", 0);
    List<Integer> themeIds = new ArrayList<Integer>();
    for(int i = 0; i < boughtThemesCount; i++)
    {
      themeIds.add(boughtThemesPrefs.getInt("t_id_" + i, R.style.DefaultColors));
    }
    if(addCustomThemesRegardlessUseBought || themeIds.contains(DARK_THEME.id))
      useThemes.addAll(Arrays.asList(customThemes));

    return useThemes;
  }
}
