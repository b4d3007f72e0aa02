/*
 * A SwitchableHandler with an empty handle(); its constructor only passes the enabled flag up to
 * the parent.
 */
package app.ui;

import handlers.SwitchableHandler;

public final class FlaggedTask extends SwitchableHandler
{
    @Override
    public final void handle()
    {
    }

    public FlaggedTask(boolean enabled)
    {
        super(enabled);
    }
}
