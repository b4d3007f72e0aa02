// Stand-in for the particle library's speed initializer (renamed K1.a_2): speed range and angle range.
package K1;

public class a_2 {
    public float a, b;
    public int c, d;
}
