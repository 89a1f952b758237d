/*
 * Callback for an action on a list item, identified by an int code and carrying an untyped
 * argument.
 */
package com.valvarel.feature.yabe.ui.view;

public interface ItemActionListener{
    void onItemAction(int action,Object param);
}
