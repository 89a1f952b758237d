/*
 * Runnable holding a SwitchButton and a checked flag fixed at construction; running it applies
 * that flag with setChecked.
 */
package com.valvarel.feature.yabe.ui.view;

class CheckedRunnable implements Runnable {
	final SwitchButton switchButton;
    final boolean checked;
    
    CheckedRunnable(SwitchButton switchButton, boolean checked) {
            this.switchButton = switchButton;
            this.checked = checked;
    }
	@Override
	public void run() {
		switchButton.setChecked(checked);
	}
}
