package de.meltara.drawthepattern;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. Loads the saved theme, runs the native renderer on the game's GLSurfaceView and
 * lists the owned themes in the menu button and the theme spinner; picking one changes the theme.
 */
public class MainActivity extends Activity
{
  private GLSurfaceView GLSVgame;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Before setContentView, so the views are inflated in the saved theme.
    ThemeManager.loadTheme(this);
    setContentView(R.layout.activity_main);

    GLSVgame = findViewById(R.id.main_game);
    GLSVgame.setRenderer(new RendererWrapper());

    final List<ThemeManager.DTPTheme> themes = ThemeManager.getThemes(this, true, false);
    List<String> themeNames = new ArrayList<>();
    for (ThemeManager.DTPTheme theme : themes)
      themeNames.add(theme.name);

    MenuButton MBthemes = findViewById(R.id.main_menubutton);
    MBthemes.setSpinnerItems(themeNames);
    MBthemes.setOnItemClickListener(new MenuButton.MenuButtonItemClickListener()
    {
      @Override
      public void OnClick(int itemId)
      {
        ThemeManager.changeTheme(MainActivity.this, themes.get(itemId));
      }
    });

    SettingsSpinner SSthemes = findViewById(R.id.main_themespinner);
    SSthemes.setSpinnerItems(themeNames);
    SSthemes.setOnItemClickListener(new SettingsSpinner.SettingsSpinnerItemClickListener()
    {
      @Override
      public void OnClick(int itemId)
      {
        ThemeManager.changeTheme(MainActivity.this, themes.get(itemId));
      }
    });
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    GLSVgame.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    GLSVgame.onResume();
  }
}
