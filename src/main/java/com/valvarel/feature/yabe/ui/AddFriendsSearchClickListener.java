/*
 * Reads the add-friends search box when clicked, trims leading and trailing whitespace, and hands
 * the result to the activity's search, so "  bob " is searched as "bob".
 */
package com.valvarel.feature.yabe.ui;

import android.view.View;

class AddFriendsSearchClickListener implements View.OnClickListener {
    final AddFriendsActivity addFriendsActivity;

    AddFriendsSearchClickListener(AddFriendsActivity addFriendsActivity){
        this.addFriendsActivity = addFriendsActivity;
    }

    @Override
    public void onClick(View view) {
        addFriendsActivity.search(addFriendsActivity.searchEdit.getText().toString().trim());
    }

}
