// Stand-in for the lifecycle library's default observer (renamed androidx.lifecycle.d_2); g is the
// process coming to the foreground.
package androidx.lifecycle;

public interface d_2 {
    void a(r_2 owner);

    void b(r_2 owner);

    void c(r_2 owner);

    void e(r_2 owner);

    void f(r_2 owner);

    void g(r_2 owner);
}
