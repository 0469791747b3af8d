/*
 * A compact menu control: an image button that opens and closes a popup window listing one text
 * view per item title. Tapping the button toggles the popup and then notifies every registered
 * click listener. Tapping an item closes the popup and passes the item's zero-based index to every
 * item listener. The popup's horizontal placement comes from the position set with showTo. The
 * itemsVisible flag and the popup reference are kept in step by showItems and hideItems, and the
 * popup is closed whenever the view stops being visible.
 */
package de.meltara.drawthepattern;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MenuButton extends RelativeLayout
{
  /**
   * Position codes for showTo; showItems maps each one to a popup gravity and an x offset.
   */
  public static final int POS_RIGHT = 0;
  public static final int POS_LEFT = 1;
  public static final int POS_CENTER = 2;
  public static final int POS_END_IS_RIGHT_OF_TRIGGER = 3;
  public static final int POS_END_IS_LEFT_OF_TRIGGER = 4;

  private ImageButton IBTNexpand;
  private LinearLayout LLspinnerItems;
  private List<MenuButtonItemClickListener> menuButtonItemClickListeners;
  private List<View.OnClickListener> menuButtonOnClickListeners;

  /**
   * A new popup is created on each showItems call and is dismissed and set to null in hideItems,
   * so null means nothing is on screen.
   */
  private PopupWindow mPopupWindow;
  private int showAtPos = POS_CENTER;

  private boolean itemsVisible = false;

  public MenuButton(Context context)
  {
      super(context);
      init();
  }

  public MenuButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public MenuButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Every constructor calls this. The listener lists are created before anything else so that
   * hideItems and the click handlers can use them. The item container is not added to this view's
   * hierarchy, because it becomes the popup's content view instead.
   */
  private void init()
  {
    menuButtonItemClickListeners = new ArrayList<>();
    menuButtonOnClickListeners = new ArrayList<>();
    inflate(getContext(), R.layout.menubutton, this);
    IBTNexpand = findViewById(R.id.menubutton_expand);
    LLspinnerItems = new LinearLayout(getContext());
    LLspinnerItems.setOrientation(LinearLayout.VERTICAL);

    // Inside the anonymous listener, `this` refers to the listener, so the outer instance is
    // captured here; trigger listeners receive the MenuButton, not the inner image button.
    final MenuButton thisMB = this;
    IBTNexpand.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The popup is toggled before listeners run, so a listener calling AreItemsVisible sees
        // the new state.
        if (AreItemsVisible())
          hideItems();
        else
          showItems();
        for (View.OnClickListener menuButtonClickListener : menuButtonOnClickListeners)
          menuButtonClickListener.onClick(thisMB);
      }
    });

    hideItems();
  }

  /**
   * Appends items after any already present, with indices starting again at 0, so call removeItems
   * first when replacing the list. Backgrounds form a stack: with 3 titles, index 0 gets top, 1
   * gets mid and 2 gets bottom. A single title gets top, because index 0 is checked first. An
   * empty array adds nothing.
   */
  public void setSpinnerItems(String[] itemsTitles)
  {
    int currentItemId = 0;
    for (String itemTitle : itemsTitles)
    {
      // With a null root, inflate returns the inflated root view itself, so the item layout's root
      // must be a TextView for this cast to succeed.
      TextView item = (TextView) inflate(getContext(), R.layout.settingsspinner_item, null);
      if(currentItemId == 0)
        item.setBackgroundResource(R.drawable.spinnertop);
      else if(currentItemId < itemsTitles.length - 1)
        item.setBackgroundResource(R.drawable.spinnermid);
      else
        item.setBackgroundResource(R.drawable.spinnerbottom);
      item.setText(itemTitle);

      // A final copy lets each item's listener report its own position.
      final int index = currentItemId;
      item.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          hideItems();
          for (MenuButtonItemClickListener buttonItemClickListener : menuButtonItemClickListeners)
            buttonItemClickListener.OnClick(index);
        }
      });

      LLspinnerItems.addView(item);

      currentItemId++;
    }
  }

  /**
   * Same as the array overload, with the list size in place of the array length.
   */
  public void setSpinnerItems(List<String> itemsTitles)
  {
    int currentItemId = 0;
    for (String itemTitle : itemsTitles)
    {
      TextView item = (TextView) inflate(getContext(), R.layout.settingsspinner_item, null);
      if(currentItemId == 0)
        item.setBackgroundResource(R.drawable.spinnertop);
      else if(currentItemId < itemsTitles.size() - 1)
        item.setBackgroundResource(R.drawable.spinnermid);
      else
        item.setBackgroundResource(R.drawable.spinnerbottom);
      item.setText(itemTitle);

      final int index = currentItemId;
      item.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          hideItems();
          for (MenuButtonItemClickListener buttonItemClickListener : menuButtonItemClickListeners)
            buttonItemClickListener.OnClick(index);
        }
      });

      LLspinnerItems.addView(item);

      currentItemId++;
    }
  }

  /**
   * Needs the view attached to a window, since getDisplay and showAtLocation rely on it. The y
   * offset is the view's window y plus its measured height, which puts the popup's top at the
   * view's bottom edge. With END gravity, x counts from the right edge. For example, with a screen
   * width of 1080 and a view at x=700 that is 100 wide, POS_END_IS_RIGHT_OF_TRIGGER gives 280, so
   * the popup's right edge sits at 800, the trigger's right edge. POS_END_IS_LEFT_OF_TRIGGER gives
   * 380, putting it at 700, the trigger's left edge.
   */
  public void showItems()
  {
    mPopupWindow = new PopupWindow(LLspinnerItems, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    int[] location = new int[2];
    getLocationInWindow(location);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getDisplay().getMetrics(displayMetrics);

    int screenWidth = displayMetrics.widthPixels;
    if(showAtPos == POS_CENTER)
    {
      mPopupWindow.showAtLocation(this,
                                  Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                  0,
                                  location[1] + this.getMeasuredHeight());
    }
    else if(showAtPos == POS_RIGHT)
    {
      mPopupWindow.showAtLocation(this,
                                  Gravity.TOP | Gravity.END,
                                  0,
                                  location[1] + this.getMeasuredHeight());
    }
    else if(showAtPos == POS_LEFT)
    {
      mPopupWindow.showAtLocation(this,
                                  Gravity.TOP | Gravity.START,
                                  0,
                                  location[1] + this.getMeasuredHeight());
    }
    else if(showAtPos == POS_END_IS_RIGHT_OF_TRIGGER)
    {
      mPopupWindow.showAtLocation(this,
                                  Gravity.TOP | Gravity.END,
                                  screenWidth - location[0] - this.getMeasuredWidth(),
                                  location[1] + this.getMeasuredHeight());
    }
    else if(showAtPos == POS_END_IS_LEFT_OF_TRIGGER)
    {
      mPopupWindow.showAtLocation(this,
                                  Gravity.TOP | Gravity.END,
                                  screenWidth - location[0],
                                  location[1] + this.getMeasuredHeight());
    }

    itemsVisible = true;
  }

  /**
   * Works when no popup exists. It always resets the button background and the visibility flag.
   */
  public void hideItems()
  {
    if(mPopupWindow != null)
    {
      mPopupWindow.dismiss();
      mPopupWindow = null;
    }
    IBTNexpand.setBackgroundResource(R.drawable.btnbg);
    itemsVisible = false;
  }

  public boolean AreItemsVisible()
  {
    return itemsVisible;
  }

  /**
   * Removes only the item views; registered listeners stay.
   */
  public void removeItems()
  {
    LLspinnerItems.removeAllViews();
  }

  /**
   * Adds rather than replaces, so each registered listener is called once per item tap, and a
   * listener added twice is called twice.
   */
  public void setOnItemClickListener(MenuButtonItemClickListener buttonItemClickListener)
  {
    menuButtonItemClickListeners.add(buttonItemClickListener);
  }

  public void setMBOnClickListener(final OnClickListener menuButtonClickListener)
  {
    menuButtonOnClickListeners.add(menuButtonClickListener);
  }

  /**
   * Takes effect on the next showItems call and does not move an open popup.
   */
  public void showTo(int newShowAtPos)
  {
    showAtPos = newShowAtPos;
  }

  public static abstract class MenuButtonItemClickListener
  {
    public abstract void OnClick(int itemId);
  }

  /**
   * Android also calls this when an ancestor's visibility changes, so the popup is closed when the
   * view or any parent is hidden.
   */
  @Override
  protected void onVisibilityChanged(@NonNull final View changedView, final int visibility)
  {
    super.onVisibilityChanged(changedView, visibility);

    if(visibility == View.INVISIBLE || visibility == View.GONE)
      hideItems();
  }
}
