// Stand-in for the ads SDK's banner size (renamed H0.f_2): width and height in dp.
package H0;

public class f_2 {
    public static final f_2 j = new f_2(320, 50);

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
