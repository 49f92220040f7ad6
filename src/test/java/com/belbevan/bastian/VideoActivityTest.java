/*
 * Checks the two video screens, VideoActivity and VideoFullscreenActivity, which take the clip to
 * play from the static MainActivity.currentVideo and not from their intent. The playback position
 * travels through that shared VideoItem: the player seeks to it once the video is prepared, and
 * the current position is written back on pause, on going full screen and on back. Text size
 * follows the large-font flag in LaunchPrefs. Every exit path (back, a player error, no video)
 * starts MainActivity and clears currentVideo. Robolectric's ShadowVideoView records the URI,
 * listeners, position and play state that the assertions read.
 */
package com.belbevan.bastian;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.VideoView;

import com.belbevan.bastian.c.VideoItem;
import com.belbevan.bastian.data.LaunchPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * The player must load this android.resource path to a raw clip, not the short url, and the
     * assertions compare against it.
     */
    private static final String PATH = "android.resource://com.belbevan.bastian/raw/welcome";
    private VideoItem video;

    @Before
    public void setUp() {
        // The activities read the static field that is set at the end of this method, so each test
        // sets it fresh, because some tests end with it cleared to null.
        video = new VideoItem();
        video.setTitle("Welcome");
        video.setDescription("A clip that ships with the app.");
        video.setUrl("welcome");
        video.setPath(PATH);
        MainActivity.currentVideo = video;
    }

    private static ShadowVideoView player(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.vvPlayer));
    }

    /**
     * getTextSize returns pixels, so sizes in sp are converted with the same display metrics; here
     * 18 is the normal size and 22 the large one.
     */
    private static float sp(Activity activity, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    /**
     * Gives the class name of the activity this one started, and throws NullPointerException,
     * failing the test, if none was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playerShowsTheVideoAndPlaysItsPathFromTheStoredPosition() {
        // The flag is written before the activity is built, so onCreate picks the 22sp size.
        new LaunchPrefs(RuntimeEnvironment.getApplication()).setLargeFont(true);
        video.setPosition(1200);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity activity = controller.get();
        assertEquals("Welcome", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        TextView content = activity.findViewById(R.id.tvContent);
        assertEquals("A clip that ships with the app.", content.getText().toString());
        assertEquals(sp(activity, 22), content.getTextSize(), 0.01f);
        ShadowVideoView player = player(activity);
        assertEquals(PATH, player.getVideoURIString());
        // Robolectric never prepares media by itself, so the test calls the activity's prepared
        // listener by hand; the listener must seek to the stored 1200 and start playback.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(1200, ((VideoView) activity.findViewById(R.id.vvPlayer)).getCurrentPosition());
        ((VideoView) activity.findViewById(R.id.vvPlayer)).seekTo(3000);
        // onPause must copy the 3000 set by seekTo into the VideoItem and pause the player, and
        // resume must start playback again.
        controller.pause();
        assertEquals(3000, video.getPosition());
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void formatButtonTogglesTheLargeFont() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tvContent);
        assertEquals(sp(activity, 18), content.getTextSize(), 0.01f);
        // Each click flips the stored flag and resizes the text at once, from 18sp to 22sp and
        // back again.
        activity.findViewById(R.id.ibFormat).performClick();
        assertTrue(new LaunchPrefs(activity).isLargeFont());
        assertEquals(sp(activity, 22), content.getTextSize(), 0.01f);
        activity.findViewById(R.id.ibFormat).performClick();
        assertFalse(new LaunchPrefs(activity).isLargeFont());
        assertEquals(sp(activity, 18), content.getTextSize(), 0.01f);
    }

    @Test
    public void fullscreenPlaysFromTheSamePositionAndBackReturnsThere() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ((VideoView) activity.findViewById(R.id.vvPlayer)).seekTo(4500);
        // The click starts the full-screen activity and finishes this one.
        activity.findViewById(R.id.ibFullscreen).performClick();
        assertEquals(VideoFullscreenActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        // Robolectric does not launch activities that were started, so the full-screen one is
        // built here by hand and without extras; the 4500 can only reach it through the shared
        // VideoItem.
        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class).setup().get();
        ShadowVideoView player = player(fullscreen);
        assertEquals(PATH, player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(4500, ((VideoView) fullscreen.findViewById(R.id.vvPlayer)).getCurrentPosition());
        ((VideoView) fullscreen.findViewById(R.id.vvPlayer)).seekTo(6000);
        // Back from full screen must reopen the normal player and leave the last position, 6000,
        // in the VideoItem.
        fullscreen.onBackPressed();
        assertEquals(VideoActivity.class.getName(), started(fullscreen));
        assertEquals(6000, video.getPosition());
    }

    @Test
    public void backFromThePlayerReturnsToTheListAndClearsTheVideo() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Back must both open the list and null the shared video, so a later player launch does
        // not replay it.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(activity));
        assertNull(MainActivity.currentVideo);
    }

    @Test
    public void playerErrorShowsAToastAndGoesBackToTheList() {
        // Both players are held to the same error handling; currentVideo is reset on each pass
        // because the error path clears it.
        for (Class<? extends Activity> type : new Class[]{VideoActivity.class, VideoFullscreenActivity.class}) {
            MainActivity.currentVideo = video;
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // onError must return true, which marks the error as handled so no completion callback
            // follows.
            assertTrue(player(activity).getOnErrorListener().onError(null, 1, 0));
            assertEquals(activity.getString(R.string.video_player_error_online), ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(), started(activity));
            assertNull(MainActivity.currentVideo);
            assertEquals(ShadowVideoView.STOP, player(activity).getCurrentVideoState());
        }
    }

    @Test
    public void playerWithoutAVideoGoesBackToTheList() {
        // With no video, the player leaves during setup: it starts the list and finishes.
        MainActivity.currentVideo = null;
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
