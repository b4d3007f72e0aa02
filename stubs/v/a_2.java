// Stand-in for the support library's context compat helper (renamed v.a_2): drawable lookup.
package v;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {
    public static Drawable b(Context context, int id) {
        return id == 0 ? null : context.getDrawable(id);
    }
}
