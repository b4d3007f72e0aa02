// Stand-in for the services library's connection result (renamed g1.b_2).
package g1;

public class b_2 {
}
