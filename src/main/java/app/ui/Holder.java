/*
 * Keeps one Callback reference, which is set once in the constructor and final afterwards.
 */
package app.ui;

import app.callback.Callback;

public final class Holder
{
    public final Callback delegate;

    public Holder(Callback delegate)
    {
        this.delegate = delegate;
    }
}
