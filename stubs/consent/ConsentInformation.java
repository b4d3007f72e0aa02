// Stand-in for the user-messaging consent service: consent is always known and no form is needed.
package consent;

import android.app.Activity;
import android.content.Context;

public class ConsentInformation {
    public interface OnResult {
        void onResult(String error);
    }

    public static ConsentInformation get(Context context) {
        return new ConsentInformation();
    }

    public void requestUpdate(Activity activity, OnResult onResult) {
        onResult.onResult(null);
    }

    public boolean isFormRequired() {
        return false;
    }

    public void showForm(Activity activity, OnResult onResult) {
        onResult.onResult(null);
    }

    public boolean canRequestAds() {
        return true;
    }
}
