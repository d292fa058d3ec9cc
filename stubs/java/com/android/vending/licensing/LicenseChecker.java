// Stands in for Google's licensing library checker and its licence server, which always refuses.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class LicenseChecker {

	private final HandlerThread thread;
	private final Handler handler;
	/** Touched only on the checker's thread, where the answers run one after another. */
	private boolean answered = false;

	/**
	 * The key is not parsed: no licence server is reachable here, so no answer is ever signed.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String base64PublicKey) {
		// The policy is ignored here; in the licensing library, a policy that allows access
		// answers allowed without asking the server.
		thread = new HandlerThread("LicenseChecker");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	/**
	 * Answers on the checker's own thread with a refusal; initial is true only for this
	 * checker's first answer.
	 */
	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean initial = !answered;
				answered = true;
				callback.a(true, initial);
			}
		});
	}

	/** Ends the checker's thread; checks still queued are dropped. */
	public void onDestroy() {
		thread.quit();
	}
}
