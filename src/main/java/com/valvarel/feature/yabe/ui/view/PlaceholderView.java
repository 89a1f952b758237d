package com.valvarel.feature.yabe.ui.view;

/**
 * Holds no fields or methods.
 */
class PlaceholderView {
}
