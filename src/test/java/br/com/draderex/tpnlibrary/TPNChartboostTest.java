package br.com.draderex.tpnlibrary;

import static com.chartboost.sdk.Chartboost.getDelegate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's Lua in the app as Android starts it; CALLBACKS logs "name args;" for each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TPNChartboostTest
{
	private static final String CALLBACKS = "log = '' M = TPNChartboost for k, f in pairs(M) do "
			+ "local n = k:match('^register(.*)Callback$') if n then f(function(...) local s = n "
			+ "for i = 1, select('#', ...) do s = s .. ' ' .. tostring((select(i, ...))) end log = log .. s .. ';' end) end end "
			+ "M.init('app', 'sig') ";
	private ActivityController<CoronaActivity> app = Robolectric.buildActivity(CoronaActivity.class).setup();

	@After
	public void exit()
	{
		if( !app.get().isDestroyed() )
			app.pause().stop().destroy();
	}

	/** Runs the chunk as a Corona runtime task, then what it queued; gives back the global log. */
	private String lua(String chunk)
	{
		final LuaState[] state = new LuaState[1];
		app.get().getRuntimeTaskDispatcher().send(runtime -> {
			state[0] = runtime.getLuaState();
			state[0].load(chunk, "=test");
			state[0].call(0, 0);
		});
		shadowOf(Looper.getMainLooper()).idle();
		state[0].load("return tostring(log)", "log");
		state[0].call(0, 1);
		return state[0].checkString(-1);
	}

	private static long chartboostCalls(String call)
	{
		return ShadowLog.getLogsForTag("Chartboost").stream().filter(item -> item.msg.equals(call)).count();
	}

	/** The README's start command: runs -Dmain.lua with Android's log on standard output. */
	@Test
	public void startRunsTheGame() throws Exception
	{
		ShadowLog.stream = System.out;
		lua(new String(Files.readAllBytes(Paths.get(System.getProperty("main.lua", "example/main.lua"))), "UTF-8"));
	}

	@Test
	public void initStartsTheSdkAndAddsTheListenerOnceAndAgainAfterExit()
	{
		assertEquals("false", lua("log = pcall(TPNChartboost.init, 'app')"));
		lua("TPNChartboost.init('app', 'sig') TPNChartboost.init('app', 'sig')");
		app.pause().resume().pause().stop().destroy();
		var next = Robolectric.buildActivity(CoronaActivity.class).setup();
		lua("TPNChartboost.init('app', 'sig')");
		next.pause().resume().pause().stop().destroy();
		assertEquals("3 2 2", chartboostCalls("startWithAppId app sig") + " " + chartboostCalls("onResume") + " " + chartboostCalls("onDestroy"));
	}

	@Test
	public void interstitials()
	{
		// A cache asked before init waits for it; a show with nothing cached closes at once.
		lua(CALLBACKS.replace("M.init", "M.cacheInterstitial('Level') M.init") + "M.cacheInterstitial('CrossPromo') M.showInterstitial('x')");
		lua("log = log .. tostring(M.hasInterstitialReady('Level')) M.showInterstitial('Level')");
		getDelegate().didClickInterstitial("Level");
		getDelegate().didDismissInterstitial("Level");
		// A failed load gives nil for the screen, whose name still picks the callback.
		getDelegate().didFailToLoadInterstitial("CrossPromo", null);
		getDelegate().didFailToLoadInterstitial("Level", null);
		assertEquals("InterstitialClosed;InterstitialLoaded true Level;InterstitialLoadedCross true CrossPromo;trueInterstitialClicked;"
				+ "InterstitialClosed;InterstitialLoadedCross false nil;InterstitialLoaded false nil;", lua(""));
		assertTrue(app.get().getSharedPreferences("TPNLibrary", 0).getBoolean("impressionClicked", false));
	}

	@Test
	public void rewardedVideo()
	{
		lua(CALLBACKS + "M.cacheIncentivizedInterstitial()");
		// Completed, then closed without completion; video ended comes once for each video started.
		lua("log = log .. tostring(M.hasIncentivizedInterstitialReady()) M.showIncentivizedInterstitial()");
		getDelegate().didClickRewardedVideo("");
		getDelegate().didCompleteRewardedVideo("", 10);
		getDelegate().didDismissRewardedVideo("");
		lua("M.cacheIncentivizedInterstitial() M.showIncentivizedInterstitial() M.backKeyPressed()");
		getDelegate().didDismissInterstitial("");
		assertEquals("IncentivizedInterstitialLoaded true;trueVideoStarted;IncentivizedInterstitialClicked;IncentivizedInterstitialClosed true;"
				+ "VideoEnded;IncentivizedInterstitialLoaded true;VideoStarted;IncentivizedInterstitialClosed false;VideoEnded;InterstitialClosed;", lua(""));
		// A game started again is not ready before its init, though the SDK still holds a video.
		lua("M.cacheIncentivizedInterstitial()");
		var first = app;
		app = Robolectric.buildActivity(CoronaActivity.class).setup();
		assertEquals("false", lua("log = tostring(TPNChartboost.hasIncentivizedInterstitialReady())"));
		first.pause().stop().destroy();
	}

	@Test
	public void moreGamesFailBeforeInitAndCloseOnTheBackKey()
	{
		assertEquals("MoreGamesFailed;MoreGamesClosed;", lua(CALLBACKS.replace("M.init", "M.enableMoreGamesCache() M.init")
				+ "M.enableMoreGamesCache() M.showMoreGames() M.backKeyPressed()"));
	}
}
