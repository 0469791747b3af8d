/*
 * Drives the menu button in the started app by tapping its expand view and reads back the popup it
 * opens: where it is placed, what its items look like, the order in which it closes and calls
 * listeners, and how hiding the button or removing items affects it. Setup buys Dark, so the
 * button holds four theme names.
 */
package de.meltara.drawthepattern;

import static de.meltara.drawthepattern.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuButtonTest
{
  private MenuButton menuButton;
  private View expand;

  @Before
  public void startAppWithTheCustomThemes()
  {
    buyThemes(RuntimeEnvironment.getApplication(), R.style.DarkTheme);
    menuButton = start().get().findViewById(R.id.main_menubutton);
    expand = menuButton.findViewById(R.id.menubutton_expand);
  }

  @Test
  public void tapOpensTheItemsCenteredBelowAndTapAgainClosesThem()
  {
    final List<Boolean> seen = new ArrayList<>();
    // The listener records AreItemsVisible on each tap; true then false means it runs after the
    // popup has been opened or closed.
    menuButton.setMBOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        seen.add(menuButton.AreItemsVisible());
      }
    });

    PopupWindow popup = tap(expand);
    assertTrue(popup.isShowing());
    WindowManager.LayoutParams placement = placement(popup);
    assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, placement.gravity);
    int[] location = new int[2];
    menuButton.getLocationInWindow(location);
    // The popup hangs from the button's bottom edge: its y is the button's top in the window plus
    // its measured height.
    assertEquals(location[1] + menuButton.getMeasuredHeight(), placement.y);

    tap(expand);
    assertFalse(popup.isShowing());
    assertEquals(Arrays.asList(true, false), seen);
  }

  @Test
  public void showToLinesTheItemsEndUpWithTheButtonsEndOrStart()
  {
    menuButton.showTo(MenuButton.POS_END_IS_RIGHT_OF_TRIGGER);
    WindowManager.LayoutParams placement = placement(tap(expand));

    DisplayMetrics display = new DisplayMetrics();
    menuButton.getDisplay().getMetrics(display);
    int[] location = new int[2];
    menuButton.getLocationInWindow(location);
    assertEquals(Gravity.TOP | Gravity.END, placement.gravity);
    // With END gravity, x is counted from the right edge, so display width minus x is where the
    // popup ends. For example, on a 480 px display a button at x 100 that is 80 px wide must give
    // x 300, so that the popup ends at the button's right edge, 180.
    assertEquals(location[0] + menuButton.getMeasuredWidth(), display.widthPixels - placement.x);
    tap(expand);

    menuButton.showTo(MenuButton.POS_END_IS_LEFT_OF_TRIGGER);
    placement = placement(tap(expand));
    assertEquals(Gravity.TOP | Gravity.END, placement.gravity);
    // The other setting lines the popup's end up with the button's left edge instead.
    assertEquals(location[0], display.widthPixels - placement.x);
  }

  @Test
  public void pickingAnItemClosesThePopupThenTellsEveryListenerItsIndex()
  {
    final List<String> seen = new ArrayList<>();
    // Both listeners are kept and called, so a second registration does not replace the first.
    for (int i = 0; i < 2; i++)
      menuButton.setOnItemClickListener(new MenuButton.MenuButtonItemClickListener()
      {
        @Override
        public void OnClick(int itemId)
        {
          seen.add(itemId + (menuButton.AreItemsVisible() ? " open" : " closed"));
        }
      });

    PopupWindow popup = tap(expand);
    items(popup).get(2).performClick();

    assertFalse(popup.isShowing());
    // Each listener gets index 2 of the tapped item and sees the popup already closed.
    assertEquals(Arrays.asList("2 closed", "2 closed"), seen);
  }

  @Test
  public void itemsGetTopMiddleAndBottomBackgroundsAndASingleItemTheTop()
  {
    // removeItems is called first, so the backgrounds checked below come only from the given
    // items.
    menuButton.removeItems();
    menuButton.setSpinnerItems(Arrays.asList("a", "b", "c", "d"));
    assertEquals(Arrays.asList(R.drawable.spinnertop, R.drawable.spinnermid, R.drawable.spinnermid, R.drawable.spinnerbottom), backgrounds(tap(expand)));
    tap(expand);

    menuButton.removeItems();
    menuButton.setSpinnerItems(new String[]{"a", "b"});
    assertEquals(Arrays.asList(R.drawable.spinnertop, R.drawable.spinnerbottom), backgrounds(tap(expand)));
    tap(expand);

    menuButton.removeItems();
    menuButton.setSpinnerItems(new String[]{"a"});
    assertEquals(Arrays.asList(R.drawable.spinnertop), backgrounds(tap(expand)));
  }

  @Test
  public void hidingTheButtonClosesThePopupAndRemoveItemsEmptiesIt()
  {
    PopupWindow popup = tap(expand);
    menuButton.setVisibility(View.GONE);
    assertFalse(popup.isShowing());

    menuButton.setVisibility(View.VISIBLE);
    popup = tap(expand);
    menuButton.setVisibility(View.INVISIBLE);
    assertFalse(popup.isShowing());

    menuButton.setVisibility(View.VISIBLE);
    menuButton.removeItems();
    assertEquals(0, items(tap(expand)).size());
  }

  private static WindowManager.LayoutParams placement(PopupWindow popup)
  {
    // The root view's layout params hold the gravity and offsets with which the popup was placed
    // in the window.
    return (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
  }
}
