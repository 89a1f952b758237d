/*
 * Base for list adapters that supply a LoadMoreView header through createHeaderView and carry an
 * enabled flag, false until setEnabled(true), plus a sectionTitle for subclasses.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.widget.BaseAdapter;

import com.valvarel.feature.yabe.ui.view.LoadMoreView;

public abstract class SectionBaseAdapter extends BaseAdapter {
    protected CharSequence sectionTitle;
    private boolean enabled;

    public void setEnabled(boolean pEnabled) {
        this.enabled = pEnabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public abstract LoadMoreView createHeaderView();

    public SectionBaseAdapter() {
        enabled = false;
    }
}
