// Stand-in for the services library's connection callbacks (renamed j1.b_2).
package j1;

public interface b_2 {
    void Z(int i);

    void d0();
}
