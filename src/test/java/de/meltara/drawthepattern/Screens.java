package de.meltara.drawthepattern;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app and reads its popups, as a player would see them. */
final class Screens
{
  static ActivityController<MainActivity> start()
  {
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  /** Runs what the main thread has queued, such as a recreate, and returns the activity now shown. */
  static MainActivity settle(ActivityController<MainActivity> controller)
  {
    shadowOf(Looper.getMainLooper()).idle();
    return controller.get();
  }

  /** Taps the view and returns the newest popup. */
  static PopupWindow tap(View view)
  {
    view.performClick();
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  static List<TextView> items(PopupWindow popup)
  {
    LinearLayout list = (LinearLayout) popup.getContentView();
    List<TextView> items = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++)
      items.add((TextView) list.getChildAt(i));
    return items;
  }

  static List<String> texts(PopupWindow popup)
  {
    List<String> texts = new ArrayList<>();
    for (TextView item : items(popup))
      texts.add(item.getText().toString());
    return texts;
  }

  static List<Integer> backgrounds(PopupWindow popup)
  {
    List<Integer> backgrounds = new ArrayList<>();
    for (TextView item : items(popup))
      backgrounds.add(background(item));
    return backgrounds;
  }

  static int background(View view)
  {
    return shadowOf(view.getBackground()).getCreatedFromResId();
  }

  /** Writes bought themes as the purchase flow would, which only a test may do here. */
  static void buyThemes(Context context, int... themeIds)
  {
    SharedPreferences.Editor bought = context.getSharedPreferences(context.getPackageName() + "_boughtThemes", Context.MODE_PRIVATE).edit();
    bought.putInt("count", themeIds.length);
    for (int i = 0; i < themeIds.length; i++)
      bought.putInt("t_id_" + i, themeIds[i]);
    bought.commit();
  }

  /** The name of the theme that the context shows, read from the theme itself. */
  static String shownTheme(Context context)
  {
    return context.getTheme().obtainStyledAttributes(new int[]{R.attr.themeName}).getString(0);
  }
}
