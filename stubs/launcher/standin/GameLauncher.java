/*
 * The host's part, for a run of the game under Robolectric, which stands in for the device:
 * it sets up an Amazon device or a Google device, starts MantisActivity, gives it its surface,
 * runs it through its lifecycle and prints the log. The tests start the game the same way.
 * Run: mvn -B -q test -Dtest=GameLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.InAppBillingService;
import com.calmeto.Mantis.MantisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher
{
	/** An Amazon device: made by Amazon, with an Amazon account and the Amazon games app. */
	public static void amazonDevice()
	{
		ShadowBuild.setManufacturer("Amazon");
		addAccount("player@amazon.example", PurchasingManager.ACCOUNT_TYPE);
		install(AmazonGamesClient.GAMES_APP);
	}

	/** A Google device: the Play Store and Play services, a Google account, the billing service bound. */
	public static void googleDevice()
	{
		install("com.android.vending");
		install(com.google.android.gms.common.c.PACKAGE);
		addAccount("player@gmail.example", com.google.android.gms.common.api.c.ACCOUNT_TYPE);
		bindBilling(new InAppBillingService());
	}

	/** Registers the Play Store's billing service, which binding to it then reaches. */
	public static void bindBilling(InAppBillingService service)
	{
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), service);
	}

	public static void addAccount(String name, String type)
	{
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
	}

	public static void install(String packageName)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Starts the game: created, started and resumed, given the surface that the display makes, and its answers delivered. */
	public static ActivityController<MantisActivity> start()
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<MantisActivity> game = Robolectric.buildActivity(MantisActivity.class).setup();
		SurfaceView view = (SurfaceView)((ViewGroup)game.get().findViewById(android.R.id.content)).getChildAt(0);
		final Surface surface = new Surface(new SurfaceTexture(0));
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder()
		{
			@Override
			public Surface getSurface()
			{
				return surface;
			}
		};
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView)shadowOf(view)).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		settle();
		return game;
	}

	/** Runs what is due on the main looper, including what that posts in turn. */
	public static void settle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void run()
	{
		ShadowLog.stream = System.out;
		ActivityController<MantisActivity> game = start();
		game.pause().stop();
		settle();
		game.destroy();
	}

	@Test
	public void amazon()
	{
		amazonDevice();
		run();
	}

	@Test
	public void google()
	{
		googleDevice();
		run();
	}
}
