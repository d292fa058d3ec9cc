/*
 * Checks the state the launch left behind since the mark. The engine was called exactly once with
 * the named start call, m_Activity is the host activity, and the content view's class is exactly
 * SurfaceView, not a subclass.
 */
package com.jalmelia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.SurfaceView;

import org.junit.Test;

/** The start: the host creates iXActivity as the launcher would, and it reaches the engine. */
public class StartTest extends GameTest {

	@Test
	public void launcherStartReachesTheEngine() throws Exception {
		for (String line : Engine.since(mark)) System.out.println("engine: " + line);
		assertEquals(1, Engine.calls(mark, "__iX$__Nnbu9s$_uip4_").size());
		assertSame(activity, iXActivity.m_Activity);
		assertEquals(SurfaceView.class, iXActivity.contentView.getClass());
	}
}
