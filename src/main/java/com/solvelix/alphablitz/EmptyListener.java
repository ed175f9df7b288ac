/*
 * Result callback whose onResult ignores its arguments and does nothing.
 */
package com.solvelix.alphablitz;

class EmptyListener implements ResultCallback {

    @Override
    public final void onResult(Visitable visitor, String param) {
    }
}
