// Stand-in for the status-bar helper library's keyboard listener (see h); the stand-in never calls it.
package b.d.a;

public interface o {
    void a(boolean state, int value);
}
