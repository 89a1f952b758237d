package com.valvarel.feature.yabe.ui;

/**
 * An empty package-private class with only a no-argument constructor and no state or behavior.
 */
class SubmitPlaceholder {

    SubmitPlaceholder()
    {
    }

}
