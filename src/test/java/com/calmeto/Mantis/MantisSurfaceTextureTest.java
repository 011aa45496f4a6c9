/*
 * Checks that a surface texture's update reports each new frame exactly once, and that
 * MantisRaw.createSurfaceTexture returns a valid surface.
 */
package com.calmeto.Mantis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MantisSurfaceTextureTest
{
	@Test
	public void updateReportsEachNewFrameOnce()
	{
		MantisSurfaceTexture texture = MantisSurfaceTexture.create(7);
		assertTrue(texture.getSurface().isValid());
		assertEquals(0, texture.update());

		// One available frame makes update return 1, after which it returns 0 until another frame
		// arrives.
		texture.onFrameAvailable(null);
		assertEquals(1, texture.update());
		assertEquals(0, texture.update());
	}

	@Test
	public void createSurfaceTextureGivesAValidSurface()
	{
		Surface surface = MantisRaw.createSurfaceTexture(3, 64, 32);
		assertTrue(surface.isValid());
	}
}
