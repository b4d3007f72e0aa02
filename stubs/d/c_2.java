// Stand-in for the activity library's result callback (renamed d.c_2).
package d;

import android.content.Intent;

public interface c_2 {
    void a(int resultCode, Intent data);
}
