/*
 * A dropdown whose title text view opens a popup of item views directly below it, with the popup
 * as wide as the spinner. Tapping the title toggles the popup and then notifies the click
 * listeners. Tapping an item closes the popup and passes its zero-based index to every item
 * listener. The title is read from the android:text attribute in the constructor, before init
 * displays it. While the popup is open, the title uses a joined top-piece background, and it
 * returns to the plain button background when the popup closes.
 */
package de.meltara.drawthepattern;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SettingsSpinner extends RelativeLayout
{

  private TextView TVspinnerTitle;
  private LinearLayout LLspinnerItems;
  /**
   * Package-private, so other classes in the package can reach these lists directly.
   */
  List<SettingsSpinnerItemClickListener> settingsSpinnerItemClickListeners;
  List<View.OnClickListener> settingsSpinnerOnClickListeners;

  private PopupWindow mPopupWindow;

  private boolean itemsVisible = false;
  private String spinnerTitle = "";

  public SettingsSpinner(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The single-attribute array makes index 0 refer to android:text. getText returns null when
    // the attribute is absent, so the layout must set it for toString to succeed.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
    spinnerTitle = a.getText(0).toString();
    a.recycle();
    init();
  }

  public SettingsSpinner(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
    spinnerTitle = a.getText(0).toString();
    a.recycle();
    init();
  }

  /**
   * Must run after spinnerTitle is read, since the title text is set from it here.
   */
  private void init()
  {
    settingsSpinnerItemClickListeners = new ArrayList<>();
    settingsSpinnerOnClickListeners = new ArrayList<>();
    inflate(getContext(), R.layout.settingsspinner, this);
    TVspinnerTitle = findViewById(R.id.settingsspinner_title);
    LLspinnerItems = new LinearLayout(getContext());
    LLspinnerItems.setOrientation(LinearLayout.VERTICAL);

    TVspinnerTitle.setText(spinnerTitle);
    TVspinnerTitle.setBackgroundResource(R.drawable.btnbg);

    // Captured so listeners receive the spinner itself rather than the title view.
    final SettingsSpinner thisSS = this;
    TVspinnerTitle.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (AreItemsVisible())
          hideItems();
        else
          showItems();
        for (View.OnClickListener settingsSpinnerClickListener : settingsSpinnerOnClickListeners)
          settingsSpinnerClickListener.onClick(thisSS);
      }
    });

    hideItems();
  }

  /**
   * Unlike MenuButton, no item gets the top piece, because the title plays that role while the
   * popup is open. With 3 titles the backgrounds are mid, mid and bottom, and a single title gets
   * bottom. Items are appended, and indices restart at 0 on each call.
   */
  public void setSpinnerItems(String[] itemsTitles)
  {
    int currentItemId = 0;
    for (String itemTitle : itemsTitles)
    {
      TextView item = (TextView) inflate(getContext(), R.layout.settingsspinner_item, null);
      if(currentItemId < itemsTitles.length - 1)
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
          for (SettingsSpinnerItemClickListener settingsSpinnerItemClickListener : settingsSpinnerItemClickListeners)
            settingsSpinnerItemClickListener.OnClick(index);
        }
      });

      LLspinnerItems.addView(item);

      currentItemId++;
    }
  }

  /**
   * Same as the array overload, using the list size.
   */
  public void setSpinnerItems(List<String> itemsTitles)
  {
    int currentItemId = 0;
    for (String itemTitle : itemsTitles)
    {
      TextView item = (TextView) inflate(getContext(), R.layout.settingsspinner_item, null);
      if(currentItemId < itemsTitles.size() - 1)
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
          for (SettingsSpinnerItemClickListener settingsSpinnerItemClickListener : settingsSpinnerItemClickListeners)
            settingsSpinnerItemClickListener.OnClick(index);
        }
      });

      LLspinnerItems.addView(item);

      currentItemId++;
    }
  }

  /**
   * The popup's width is set to the spinner's measured width so the items line up under the title.
   */
  public void showItems()
  {
    mPopupWindow = new PopupWindow(LLspinnerItems, this.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);

    int[] location = new int[2];
    this.getLocationInWindow(location);

    // x comes from the window location, and y from the window location plus height.
    mPopupWindow.showAtLocation(this, Gravity.TOP, location[0], location[1] + this.getMeasuredHeight());

    // Switches the title to the top piece so it and the items appear as one block.
    TVspinnerTitle.setBackgroundResource(R.drawable.spinnertop_trigger);

    itemsVisible = true;
  }

  /**
   * Works when no popup exists. It restores the title background and clears the flag.
   */
  public void hideItems()
  {
    if(mPopupWindow != null)
    {
      mPopupWindow.dismiss();
      mPopupWindow = null;
    }
    TVspinnerTitle.setBackgroundResource(R.drawable.btnbg);
    itemsVisible = false;
  }

  public boolean AreItemsVisible()
  {
    return itemsVisible;
  }

  public void removeItems()
  {
    LLspinnerItems.removeAllViews();
  }

  /**
   * Adds listeners; it does not replace them.
   */
  public void setOnItemClickListener(SettingsSpinnerItemClickListener settingsSpinnerItemClickListener)
  {
    settingsSpinnerItemClickListeners.add(settingsSpinnerItemClickListener);
  }

  public void setSSOnClickListener(final OnClickListener settingsSpinnerClickListener)
  {
    settingsSpinnerOnClickListeners.add(settingsSpinnerClickListener);
  }

  public static abstract class SettingsSpinnerItemClickListener
  {
    public abstract void OnClick(int itemId);
  }

  /**
   * Closes the popup when this view or an ancestor becomes invisible or gone.
   */
  @Override
  protected void onVisibilityChanged(@NonNull final View changedView, final int visibility)
  {
    super.onVisibilityChanged(changedView, visibility);

    if(visibility == View.INVISIBLE || visibility == View.GONE)
      hideItems();
  }
}
