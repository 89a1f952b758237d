/*
 * An empty package-private class that declares no fields or methods.
 */
package com.valvarel.feature.yabe.ui;

class PlaceholderP {
}
