// Stand-in for the services library's connection failure listener (renamed j1.c_2).
package j1;

public interface c_2 {
    void j0(g1.b_2 result);
}
