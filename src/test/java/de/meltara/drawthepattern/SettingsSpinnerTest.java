/*
 * Drives the theme spinner in the started app through its title view: the popup it opens, the
 * title's background while it is open, the order of closing and listener calls, the item
 * backgrounds, and closing on hide. Setup buys Dark, so the spinner lists four themes.
 */
package de.meltara.drawthepattern;

import static de.meltara.drawthepattern.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsSpinnerTest
{
  private SettingsSpinner spinner;
  private TextView title;

  @Before
  public void startAppWithTheCustomThemes()
  {
    buyThemes(RuntimeEnvironment.getApplication(), R.style.DarkTheme);
    spinner = start().get().findViewById(R.id.main_themespinner);
    title = spinner.findViewById(R.id.settingsspinner_title);
  }

  @Test
  public void tapOnTheTitleOpensItemsAsWideAsTheSpinnerAndTapAgainClosesThem()
  {
    final List<Boolean> seen = new ArrayList<>();
    spinner.setSSOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Records visibility after each tap, so true then false shows that the listener runs once
        // the popup has changed.
        seen.add(spinner.AreItemsVisible());
      }
    });
    assertEquals("Theme", title.getText().toString());
    assertEquals(R.drawable.btnbg, background(title));

    PopupWindow popup = tap(title);
    assertTrue(popup.isShowing());
    // The popup is as wide as the whole spinner, and the title switches to a top background so
    // that it forms the top of the list.
    assertEquals(spinner.getMeasuredWidth(), popup.getWidth());
    assertEquals(R.drawable.spinnertop_trigger, background(title));

    tap(title);
    assertFalse(popup.isShowing());
    assertEquals(R.drawable.btnbg, background(title));
    assertEquals(Arrays.asList(true, false), seen);
  }

  @Test
  public void pickingAnItemClosesThePopupThenTellsEveryListenerItsIndex()
  {
    final List<String> seen = new ArrayList<>();
    // Registering twice keeps both listeners; each is called with the item's index once the popup
    // has closed.
    for (int i = 0; i < 2; i++)
      spinner.setOnItemClickListener(new SettingsSpinner.SettingsSpinnerItemClickListener()
      {
        @Override
        public void OnClick(int itemId)
        {
          seen.add(itemId + (spinner.AreItemsVisible() ? " open" : " closed"));
        }
      });

    PopupWindow popup = tap(title);
    // Index 3 of the four listed themes.
    items(popup).get(3).performClick();

    assertFalse(popup.isShowing());
    assertEquals(Arrays.asList("3 closed", "3 closed"), seen);
  }

  @Test
  public void itemsGetTheMiddleBackgroundAndTheLastOrOnlyOneTheBottom()
  {
    // Unlike the menu button, no item takes a top background, since the title forms the top; the
    // last item, or a single one, gets the bottom.
    assertEquals(Arrays.asList(R.drawable.spinnermid, R.drawable.spinnermid, R.drawable.spinnermid, R.drawable.spinnerbottom), backgrounds(tap(title)));
    tap(title);

    spinner.removeItems();
    spinner.setSpinnerItems(new String[]{"a", "b"});
    assertEquals(Arrays.asList(R.drawable.spinnermid, R.drawable.spinnerbottom), backgrounds(tap(title)));
    tap(title);

    spinner.removeItems();
    spinner.setSpinnerItems(Arrays.asList("a"));
    assertEquals(Arrays.asList(R.drawable.spinnerbottom), backgrounds(tap(title)));
  }

  @Test
  public void hidingTheSpinnerClosesThePopup()
  {
    PopupWindow popup = tap(title);
    // GONE and INVISIBLE both close an open popup.
    spinner.setVisibility(View.GONE);
    assertFalse(popup.isShowing());

    spinner.setVisibility(View.VISIBLE);
    popup = tap(title);
    spinner.setVisibility(View.INVISIBLE);
    assertFalse(popup.isShowing());
  }
}
