/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.valvarel.feature.yabe.ui;

class EmptyPlaceholder {
}
