// Stand-in for the ads SDK's ad request (renamed H0.e), built from a request builder.
package H0;

import E.d_2;

public class e {
    public e(d_2 builder) {
    }
}
