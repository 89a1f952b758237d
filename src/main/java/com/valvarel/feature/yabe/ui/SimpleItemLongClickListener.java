/*
 * On a long press in SimpleActivity's list, shows a short toast with the item's position followed
 * by " long click", for example "3 long click".
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * SimpleActivity 中 OnItemLongClickListener
 */
class SimpleItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SimpleActivity activity;

    SimpleItemLongClickListener(SimpleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        Toast.makeText(activity.getApplicationContext(), position + " long click", Toast.LENGTH_SHORT).show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
