// Stand-in for the MultiDex support library (renamed V.a_2): the VM loads several dex files itself.
package V;

import android.content.Context;
import java.io.File;

public class a_2 {
    public static boolean b = true;

    public static void b(Context context, File sourceDir, File dataDir) {
    }
}
