// Stand-in for the particle library's drawing field view (renamed J1.c_2): holds the particles, draws nothing.
package J1;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;

public class c_2 extends View {
    public ArrayList<Object> h;

    public c_2(Context context) {
        super(context);
    }
}
