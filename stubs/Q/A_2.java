// Stand-in for the activity library's result contract (renamed Q.A_2): starts an activity for a result.
package Q;

public final class A_2 {
    public final int a;

    public A_2(int a) {
        this.a = a;
    }
}
