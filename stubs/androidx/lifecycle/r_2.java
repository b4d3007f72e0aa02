// Stand-in for the lifecycle library's lifecycle owner (renamed androidx.lifecycle.r_2).
package androidx.lifecycle;

public interface r_2 {
}
