// Stand-in for the ads SDK's banner size (renamed H0.f_2): the standard banner.
package H0;

public class f_2 {
    public static final f_2 j = new f_2();
}
