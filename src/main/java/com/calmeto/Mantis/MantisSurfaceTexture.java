/*
 * Wraps a GL texture in a SurfaceTexture and Surface that a producer can draw into. The frame
 * callback sets a dirty flag and update() clears it, so a new image is latched only after one
 * arrives.
 */
package com.calmeto.Mantis;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class MantisSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener
{
	private static String TAG = "MantisSurfaceTexture";
	
	private SurfaceTexture m_surfaceTexture;
	private Surface m_surface;
	private boolean m_modified;
	
	public MantisSurfaceTexture(Integer glTexId)
	{
		m_surfaceTexture = new SurfaceTexture(glTexId);
        // TODO: remidy to obtain correct video size.
        m_surfaceTexture.setDefaultBufferSize(640, 360); 
        m_surface = new Surface(m_surfaceTexture);
        m_modified = false;	
	}

	/**
	 * Use this, not the constructor; without the listener, update() always returns 0.
	 */
	public static MantisSurfaceTexture create(Integer glTexId)
	{	
		MantisSurfaceTexture mantisSt = new MantisSurfaceTexture(glTexId);
		mantisSt.m_surfaceTexture.setOnFrameAvailableListener(mantisSt);
		return mantisSt;
	}

	public Surface getSurface()
	{
		return m_surface;
	}
	
	public void getTransformMatrix (float[] mtx)
	{
		m_surfaceTexture.getTransformMatrix(mtx);
	}

	/*
	 * OnFrameAvailableListener 
	 */
	public synchronized void onFrameAvailable(SurfaceTexture st)
	{
		this.m_modified = true;
	}

	/**
	 * Synchronized with onFrameAvailable, so no frame flag is lost. It must run on the thread
	 * holding the texture's GL context.
	 */
	public synchronized int update ()
	{
		if (m_modified)
		{
			m_modified = false;
			m_surfaceTexture.updateTexImage();
			return 1;
		}
		else
		{
			return 0;
		}
	}
}
