/*
 * Plays MainActivity.currentVideo full screen, with no title bar, the screen kept on and media
 * controls, resuming from the position stored on that shared object. As in VideoActivity, the
 * position is saved on pause and restored on resume or preparation, and an AdMob interstitial
 * shows at most once when playback completes. A missing video, a setup exception or a playback
 * failure clears currentVideo and returns to MainActivity. Back saves the position and starts
 * VideoActivity, which resumes from it.
 */
package com.belbevan.bastian;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class VideoFullscreenActivity extends AppCompatActivity {

	private VideoView videoView;
	private InterstitialAd interstitialAd;
	private boolean completionAdShown = false;

	static
	{
		AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The title request and fullscreen flag must come before setContentView, and the
		// keep-screen-on flag can be added afterwards.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.activity_video_fullscreen );
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		videoView = findViewById( R.id.vvPlayer );

		// Load and play Video
		if( MainActivity.currentVideo != null )
		{
			try
			{
				// Set Media Controls
				MediaController mc = new MediaController( this );
				mc.setAnchorView( videoView );
				videoView.setMediaController( mc );
				videoView.setVideoURI( Uri.parse( MainActivity.currentVideo.getPath() ) );
				videoView.requestFocus();
				videoView.setOnErrorListener( new MediaPlayer.OnErrorListener()
				{
					@Override
					public boolean onError( MediaPlayer mp, int what, int extra )
					{
						// Returning true below marks the error as handled, so the completion
						// listener is not called for it.
						videoView.stopPlayback();
						Toast.makeText( VideoFullscreenActivity.this, getString( R.string.video_player_error_online ), Toast.LENGTH_SHORT ).show();
						returnToMain();
						return true;
					}
				});

				videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
				{
					// Play Video
					@Override
					public void onPrepared( MediaPlayer mediaPlayer )
					{
						// Checked again because returnToMain may have cleared currentVideo before
						// preparation finished.
						if( MainActivity.currentVideo != null )
						{
							videoView.seekTo( MainActivity.currentVideo.getPosition() );
							videoView.start();
						}
					}
				});

				videoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
				{
					// Show Interstitial Ad on video completion
					@Override
					public void onCompletion( MediaPlayer mediaPlayer )
					{
						// Shows at most once per instance; a completion before the ad has loaded
						// shows nothing and leaves the flag false.
						if( ( !completionAdShown ) && ( interstitialAd != null ) && ( interstitialAd.isLoaded() ) )
						{
							interstitialAd.show();
							completionAdShown = true;
						}
					}
				});
			}
			catch( Exception exception )
			{
				Toast.makeText( this, "error", Toast.LENGTH_SHORT ).show();
				returnToMain();
			}
		}
		
		else
		{ returnToMain(); }
		// AdMob

interstitialAd=new InterstitialAd(this);
		// Loaded even when returnToMain already ran above. The request is non-personalized only
		// for users in the EEA or of unknown location whose consent is NON_PERSONALIZED.
		interstitialAd.setAdUnitId( "ca-app-pub-0000000000000000/0000000000" );
		
		AdRequest adRequest;
		
		if ( ( ConsentInformation.getInstance( this ).isRequestLocationInEeaOrUnknown() ) && ( ConsentInformation.getInstance( this ).getConsentStatus() == ConsentStatus.NON_PERSONALIZED ) )
		{
		  Bundle extras = new Bundle();
		  extras.putString( "npa", "1" );
		  AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		  adRequestBuilder.addNetworkExtrasBundle( AdMobAdapter.class , extras );
		  adRequest = adRequestBuilder.build();
		}
		else {
		  adRequest = new AdRequest.Builder().build();
		}
		
		interstitialAd.loadAd( adRequest );
	}


	 @Override
	 public void onPause()
	 {
	 super.onPause();
	 // Writing the position here lets VideoActivity, or this screen when resumed, continue from
	 // the same point.
	 if( MainActivity.currentVideo != null )
	 {
	 if( videoView != null )
	 {
	 MainActivity.currentVideo.setPosition( videoView.getCurrentPosition() );
	 videoView.pause();
	 }
	 }
	 }

	 @Override
	 public void onResume()
	 {
	 super.onResume();
	 // A stored position of 0 skips this and leaves starting to onPrepared.
	 if( ( MainActivity.currentVideo != null ) && ( videoView != null ) && ( MainActivity.currentVideo.getPosition() != 0 ) )
	 {
	 videoView.seekTo( MainActivity.currentVideo.getPosition() );
	 videoView.start();
	 }
	 }


	 @Override
	 public void onBackPressed()
	 {
	 // super.onBackPressed is never called, so back here always saves the position and leads to
	 // VideoActivity instead of the previous screen.
	 if( videoView != null )
	 { MainActivity.currentVideo.setPosition( videoView.getCurrentPosition() ); }
	 openVideoActivity();
	 }

	 private void returnToMain()
	 {
	 // Cleared before finishing, so the onPause that runs as this screen closes stores nothing.
	 MainActivity.currentVideo=null;
	 Intent i = new Intent( this, MainActivity.class );
	 startActivity( i );
	 finish();
	 }

	 private void openVideoActivity()
	 {
	 // Finishing here keeps the fullscreen screen off the back stack once VideoActivity is shown.
	 Intent i = new Intent( this, VideoActivity.class );
	 startActivity( i );
	 finish();
	 }
}
