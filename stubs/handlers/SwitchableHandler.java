// Stand-in for the activity library's back-press callback: a handler that can be switched off.
package handlers;

public abstract class SwitchableHandler {
    private boolean enabled;

    public SwitchableHandler(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handle();
}
