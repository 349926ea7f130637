// Stand-in for the support library's FragmentTransaction: forwards to the framework's transaction.
package android.support.v4.app;

public class FragmentTransaction {

	private final android.app.FragmentTransaction mTransaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		mTransaction = transaction;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		mTransaction.replace(containerViewId, fragment);
		return this;
	}

	public int commit() {
		return mTransaction.commit();
	}
}
