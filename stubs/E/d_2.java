// Stand-in for the ads SDK's ad request builder (renamed E.d_2).
package E;

public class d_2 {
    public d_2(int kind) {
    }
}
