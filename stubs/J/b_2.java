// Stand-in for the support library's auto-size text interface (renamed J.b_2).
package J;

public interface b_2 {
    void setAutoSizeTextTypeWithDefaults(int type);
}
