/*
 * Empty class with no fields or methods.
 */
package com.valvarel.feature.yabe.ui;

class InSalePlaceholder {
}
