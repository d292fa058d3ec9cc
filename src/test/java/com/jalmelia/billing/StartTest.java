package com.jalmelia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the host creates iXActivity as the launcher would, and it reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartReachesTheEngine() throws Exception {
		int mark = Engine.mark();
		ActivityController<iXActivity> controller = Robolectric.buildActivity(iXActivity.class).setup();
		try {
			for (String line : Engine.since(mark)) System.out.println("engine: " + line);
			assertEquals(1, Engine.calls(mark, "__iX$__Nnbu9s$_uip4_").size());
			assertSame(controller.get(), iXActivity.m_Activity);
			assertEquals(SurfaceView.class, iXActivity.contentView.getClass());
		} finally {
			controller.pause().stop().destroy();
		}
	}
}
