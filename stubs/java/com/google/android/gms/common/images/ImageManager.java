/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** Loads images from file uris, answering on the main looper. */
public class ImageManager
{
	public interface a
	{
		void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
	}

	/** Gets one. */
	public static ImageManager a(Context context)
	{
		return new ImageManager();
	}

	/** Loads the image at a file uri. */
	public void a(final a listener, final Uri uri)
	{
		final Drawable drawable = Drawable.createFromPath(uri.getPath());
		new Handler(Looper.getMainLooper()).post(() -> listener.onImageLoaded(uri, drawable, drawable != null));
	}
}
