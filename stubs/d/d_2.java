// Stand-in for the activity library's result launcher (renamed d.d_2).
package d;

public interface d_2<I> {
    void a(I input);
}
