/*
 * A popup that fills the window and shows a vertical stack of menu buttons separated by thin
 * lines, plus a cancel button. The constructor inflates the layout, builds one button per MenuItem
 * through addMenuItems and wires clicks and the back key to this object. Choosing an enabled entry
 * hands its MenuItem to the listener and then dismisses the popup. Cancel, a tap on the backdrop
 * or the back key only dismisses it. Each entry's enabled flag is read once, while the popup is
 * built.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valvarel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个菜单PopupWindow
 */
public class MenuPopup extends PopupWindow implements android.view.View.OnClickListener,
        android.view.View.OnKeyListener {

    private LinearLayout menuContainer;
    private Button cancelButton;
    private Activity activity;
    /**
     * The empty list is replaced by the constructor's argument before any button is built.
     */
    private List<MenuItem> items = new ArrayList<MenuItem>();
    private OnMenuItemSelectedListener listener;

    public MenuPopup(Activity activity, List<MenuItem> items,
            OnMenuItemSelectedListener listener) {
        this.listener = listener;
        this.activity = activity;
        View view = this.activity.getLayoutInflater().inflate(R.layout.view_popup_menu,
                null);
        setContentView(view);
        // The popup fills the window, so a tap on the backdrop reaches the root view's click
        // listener, which dismisses it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        menuContainer = (LinearLayout)view.findViewById(R.id.ll_menu);
        // This must be assigned before addMenuItems runs, because that method iterates items.
        this.items = items;
        cancelButton = (Button)view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        addMenuItems();
        view.setOnClickListener(this);
        // Focus lets the content view receive key events, which onKey needs to catch the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        view.setOnKeyListener(this);
        this.setBackgroundDrawable(this.activity.getResources().getDrawable(
                R.drawable.transparent));
    }

    private void addMenuItems() {
        // add menu items to the popup.
        int index = 0;
        for(int i = 0; i < items.size(); i++) {
            Button menu = (Button)activity.getLayoutInflater().inflate(
                    R.layout.view_menu_item, null);
            menu.setText(items.get(i).text);
            menu.setTag(items.get(i));
            menu.setEnabled(items.get(i).enabled);
            // Disabled entries get a fixed light grey text colour instead of the blue.
            menu.setTextColor(menu.isEnabled() ? activity.getResources().getColor(R.color.nick_blue)
                    : 0xffd8d8d8);
            // The first entry gets the rounded-top background, the last gets the rounded-bottom
            // one and the rest get the middle one. A single entry matches i == 0 first, so it gets
            // the top background.
            if(i == 0) {
                menu.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.big_white_top_bg));
            }
            else if(i == items.size() - 1) {
                menu.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.big_white_bottom_bg));
            }
            else {
                menu.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.big_white_m_bg));
            }
            menu.setOnClickListener(this);
            menuContainer.addView(menu, index++);
            // A one-pixel divider follows every entry except the last.
            if(i != items.size() - 1) {
                View view = new View(activity);
                view.setBackgroundColor(activity.getResources().getColor(R.color.line));
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
                menuContainer.addView(view, index++);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == cancelButton) {
            this.dismiss();
        }
        else if(v.getTag() instanceof MenuItem) {
            // The tag is the MenuItem attached in addMenuItems. The listener runs before the popup
            // is dismissed.
            listener.setNavigationListener((MenuItem)v.getTag());
            this.dismiss();
        }
        else {
            // Any other click, such as one on the full-screen root view, just closes the menu.
            this.dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        // Keys other than back are left unconsumed.
        return false;
    }

    public interface OnMenuItemSelectedListener {
        /**
         * Receives the MenuItem whose button was tapped.
         */
        void setNavigationListener(MenuItem item);
    }

    public static class MenuItem {
        public int id;
        public String text;
        /**
         * Entries are enabled by default. Setting this to false greys out the entry's button and
         * disables it, but only if done before the popup is constructed.
         */
        public boolean enabled = true;

        public MenuItem(String text, int id) {
            this.id = id;
            this.text = text;
        }
    }
}
