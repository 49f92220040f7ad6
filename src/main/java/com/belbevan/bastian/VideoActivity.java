/*
 * Plays MainActivity.currentVideo in a VideoView with media controls, its title and an optional
 * description, resuming at the position stored on that shared object. onPause writes the playback
 * position into it, onResume and onPrepared seek back to it, and the fullscreen button saves it
 * before handing over to VideoFullscreenActivity. An AdMob interstitial is loaded to show once
 * when playback completes, and a smart banner's container is revealed when the banner loads. A
 * missing video, a setup exception or a playback error clears currentVideo and returns to
 * MainActivity.
 */
package com.belbevan.bastian;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belbevan.bastian.data.LaunchPrefs;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener
{
	private VideoView videoView;
	private ImageButton fullscreenButton;
	private ImageButton formatButton;
	/**
	 * Read in onCreate to pick the description size and toggled by formatButton, which writes the
	 * new choice back.
	 */
	private LaunchPrefs fontSizePrefs;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;
	private TextView contentText;
	/**
	 * Per-instance guard, so the completion interstitial shows at most once while this screen
	 * lives, even if playback completes again after a replay.
	 */
	private boolean completionAdShown = false;

	static
	{
		AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_video );

		// Disable sleep mode
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		// Load fontSizePreference
		fontSizePrefs = new LaunchPrefs( this );

		// Get design elements
		videoView = findViewById( R.id.vvPlayer );
		fullscreenButton = findViewById( R.id.ibFullscreen );
		formatButton = findViewById( R.id.ibFormat );
		Toolbar myToolbar = findViewById( R.id.toolbar );
		contentText = findViewById( R.id.tvContent );
		TextView titleText = findViewById( R.id.tvTitle );

		// Set ToolBar
		setSupportActionBar( myToolbar );

		// Load and play Video
		if( MainActivity.currentVideo != null )
		
        {

			// Set Click listener to buttons
		
        	fullscreenButton.setOnClickListener( this );
			formatButton.setOnClickListener( this );

			// Set Title
			
            titleText.setText( MainActivity.currentVideo.getTitle() );

			// Set user selected font size
			
            if( fontSizePrefs.isLargeFont() ) { contentText.setTextSize( 22 ); }
			else { contentText.setTextSize( 18 ); }

			// Set Description

			if ( ( MainActivity.currentVideo.getDescription() != null ) && ( !MainActivity.currentVideo.getDescription().equals( "" ) ) )
			{ contentText.setText( MainActivity.currentVideo.getDescription() ); }
			else { contentText.setVisibility( View.GONE ); }
			// Any exception while setting up the player, such as Uri.parse on a null path, shows a
			// toast and returns to MainActivity, as a playback error does.
			try
			
            
            { 
			    // Set Media Controls
			    
			    MediaController mc = new MediaController( this ); 
			    mc.setAnchorView( videoView );
			    videoView.setMediaController( mc ); 
			    // The stored path is parsed as a URI for the player, and failures while playing it
			    // arrive at the error listener set next.
			    videoView.setVideoURI( Uri.parse( MainActivity.currentVideo.getPath() ) ); 
			    videoView.requestFocus();
			    videoView.setOnErrorListener( new MediaPlayer.OnErrorListener()
			    {

			    @Override
			    	public boolean onError( MediaPlayer mp, int what, int extra )
			    	{
			    	    // Returning true marks the error as handled, so VideoView shows no error
			    	    // dialog of its own and the completion listener is not called for this
			    	    // error.
			    	    videoView.stopPlayback();
			    	    Toast.makeText( VideoActivity.this, getString( R.string.video_player_error_online ), Toast.LENGTH_SHORT ).show();
			    	    returnToMain();
			    	    return true;
			    	}
			    });
			    
			    videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
			    {
					// Autoplay
				   @Override
			    	public void onPrepared( MediaPlayer mediaPlayer )
			    	{
			    	    // Checked again because returnToMain may have cleared currentVideo between
			    	    // setup and preparation. Seeking first makes playback continue where
			    	    // onPause or the fullscreen screen left off.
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
			    		     
					    	    // If the ad has not loaded when the video ends, nothing is shown
					    	    // and the flag stays false, so a later completion can still show
					    	    // it.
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
		else { returnToMain(); }

		// AdMob Interstitial - Completion Ad
		interstitialAd = new InterstitialAd( this );
		// This runs even when returnToMain was called above, since finish does not stop onCreate;
		// it also guarantees bannerAd is set before onPause, onResume and onDestroy use it.
		interstitialAd.setAdUnitId( "ca-app-pub-0000000000000000/0000000000" );
		
AdRequest adRequest;
		
		// Non-personalized ads are requested only for users in the EEA or of unknown location
		// whose stored consent is NON_PERSONALIZED.
		if ( ( ConsentInformation.getInstance( this ).isRequestLocationInEeaOrUnknown() ) && (  ConsentInformation.getInstance( this ).getConsentStatus() == ConsentStatus.NON_PERSONALIZED ) )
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
		setupBannerAd();
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// Saves the position before pausing, so onResume and the prepared listener can seek back
		// to it.
		if( MainActivity.currentVideo != null )
		{
			if( videoView != null )
			{
				MainActivity.currentVideo.setPosition( videoView.getCurrentPosition() );
				videoView.pause();
			}
		}
		// setupBannerAd always runs in onCreate, so bannerAd is set here.
		bannerAd.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A saved position of 0 skips the seek and start here and leaves starting to onPrepared.
		if( ( MainActivity.currentVideo != null )
		&& ( videoView != null )
		&& ( MainActivity.currentVideo.getPosition() != 0 ) )
		{
			videoView.seekTo( MainActivity.currentVideo.getPosition() );
			videoView.start();
		}
		bannerAd.resume();
	}

	@Override
	public void onDestroy()
	{
		// The banner is released with the screen, so it no longer holds this finished activity.
		bannerAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// super finishes this activity, and returnToMain then clears currentVideo and starts
		// MainActivity.
		super.onBackPressed();
		returnToMain();
	}

	@Override
	public void onClick( View view )
	{
		if ( view == fullscreenButton ) 
		{
			// The position is saved so the fullscreen screen can resume from it. This screen is
			// finished, and the fullscreen screen's back press starts VideoActivity again rather
			// than returning to it.
			if ( videoView != null )
			{ MainActivity.currentVideo.setPosition( videoView.getCurrentPosition() ); }
			Intent i = new Intent( VideoActivity.this, VideoFullscreenActivity.class );
			startActivity( i );
			finish();
		}
		else if ( view == formatButton ) 
		{
			// Toggles between 22 and 18 sp, the same sizes onCreate applies, and stores the new
			// choice.
			if ( fontSizePrefs.isLargeFont() ) 
			{
				fontSizePrefs.setLargeFont( false ); 
				contentText.setTextSize( 18 ); 
			}
			else 
			{ 
				fontSizePrefs.setLargeFont( true );
				contentText.setTextSize( 22 ); 
			}
		}
	}

	/**
	 * currentVideo is cleared before finishing, so the onPause that follows saves no position and
	 * any later prepared callback skips playback.
	 */
	private void returnToMain()
	{
		MainActivity.currentVideo = null;
		Intent i = new Intent( this, MainActivity.class );
		startActivity( i );
		finish();
	}

	/**
	 * Adds a smart banner to the ads container and loads it with the same consent-based request as
	 * the interstitial. Of the listener's callbacks, only onAdLoaded does more than call the
	 * superclass: it reveals the container.
	 */
	private void setupBannerAd()
	{
		final RelativeLayout adContainer = findViewById( R.id.containerAds );
		bannerAd = new AdView( this );
		bannerAd.setAdUnitId( "ca-app-pub-0000000000000000/0000000001" );
		// The container is made visible only in the listener's onAdLoaded.
		bannerAd.setAdSize( AdSize.SMART_BANNER );
		adContainer.addView( bannerAd );
		
AdRequest adRequest;
		
		if ( ( ConsentInformation.getInstance( this ).isRequestLocationInEeaOrUnknown() ) && (  ConsentInformation.getInstance( this ).getConsentStatus() == ConsentStatus.NON_PERSONALIZED ) )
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
		
		bannerAd.loadAd( adRequest );
		bannerAd.setAdListener( new AdListener()
		{
				@Override
				public void onAdClosed()
			{
				super.onAdClosed();
			}

				@Override
				public void onAdFailedToLoad( int errorCode )
			{
				super.onAdFailedToLoad( errorCode );
			}

					@Override
					public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}

			@Override
					public void onAdLoaded()
			{
				super.onAdLoaded();
				adContainer.setVisibility( View.VISIBLE );
			}

					@Override
					public void onAdOpened()
			{
				super.onAdOpened();
			}

					@Override
					public void onAdClicked()
			{
				super.onAdClicked();
			}

		});
	}

}
