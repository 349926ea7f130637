// Stand-in for the support library's FragmentManager: forwards to the framework's fragment manager.
package android.support.v4.app;

public class FragmentManager {

	private final android.app.FragmentManager mManager;

	public FragmentManager(android.app.FragmentManager manager) {
		mManager = manager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(mManager.beginTransaction());
	}
}
