/*
 * Reports the tapped row of a GroupPopup to its listener as the entry of GroupPopup.values at that
 * position, then closes the popup even when no listener is set.
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final GroupPopup groupPopup;

    GroupItemClickListener(GroupPopup popup) {
        this.groupPopup = popup;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.groupPopup.listener != null) {
            this.groupPopup.listener.onSelect(GroupPopup.values[position]);
        }
        this.groupPopup.dismiss();
    }

}
