// Stand-in for the ads SDK's ad event listener: every event is a no-op by default.
package ads;

public abstract class AdCallback {
    public void onOpened() {
    }

    public void onClicked() {
    }

    public void onLoaded() {
    }

    public void onClosed() {
    }
}
