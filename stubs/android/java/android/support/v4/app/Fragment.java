// Stand-in for the support library's Fragment (served only as an AAR): the framework's own Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
