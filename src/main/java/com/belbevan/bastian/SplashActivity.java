package com.belbevan.bastian;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belbevan.bastian.config.AppConfig;
import com.belbevan.bastian.data.LaunchPrefs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Assigned in showConsentForm before load is called, which matters because the builder's
	 * listener reads this field to show the form once loading finishes.
	 */
	private ConsentForm consentForm;
	private AdView facebookBanner;
	/**
	 * Created and loaded in onCreate only when originalVersion is true and left null otherwise, so
	 * onClick checks for null before showing it.
	 */
	private com.facebook.ads.InterstitialAd facebookInterstitial;
	private ImageButton startButton;
	private ImageButton sendButton;
	private ImageButton legalButton;
	private LaunchPrefs launchPrefs;
	/**
	 * Like the Facebook interstitial, this exists only when originalVersion is true, and onClick
	 * null-checks it.
	 */
	private InterstitialAd adMobInterstitial;

	/**
	 * Recomputed in every onCreate; being public and static, the last computed value outlives this
	 * activity.
	 */
	public static boolean originalVersion=false;
	/**
	 * Static, so the start-button alternation in onClick survives leaving and re-creating this
	 * screen; it is false only until the first online start tap sets it.
	 */
	private static boolean interstitialPending=false;

	/**
	 * Runs once when the class loads, before any onCreate, so AppCompat can inflate vector
	 * drawables from resources for every instance.
	 */
	static
	{
		AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
	}
	
	@Override
	
	protected void onCreate( Bundle savedInstanceState )
	{
		// The title request and fullscreen flag that follow must still come before setContentView,
		// because requestWindowFeature fails once content has been set.
		super.onCreate( savedInstanceState );
		// Hide Title & StatusBar
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// Content View
		setContentView( R.layout.activity_splash );

		// Create the launch preferences, then count this launch.
		launchPrefs = new LaunchPrefs( this );
		// Read, add one, write back: a stored count of 4 becomes 5 on this launch. Nothing in this
		// class reads the count afterwards.
		launchPrefs.setLaunchCount( launchPrefs.getLaunchCount() + 1 );

		// AdMob Initialization
		MobileAds.initialize( getApplicationContext(), "ca-app-pub-0000000000000000~0000000000" );

		// Find design elements
		TextView tvCopyright = findViewById( R.id.tvCopyright );
		String copyrightText;
		startButton = findViewById( R.id.ibStart );
		sendButton = findViewById( R.id.ibSend );
		legalButton = findViewById( R.id.ibLegal );
		legalButton.setOnClickListener( this );
		startButton.setOnClickListener( this );
		sendButton.setOnClickListener( this );

		// Reverses the fixed literal and compares it, ignoring case, with the package name
		// stripped of its dots. Only an exact match sets originalVersion, which gates every ad
		// load below and what the start button does.
		originalVersion = new StringBuilder( "naitsabzaginmoc" ).reverse().toString().equalsIgnoreCase( getApplicationContext().getPackageName().replace( ".", "" ) );

		if ( originalVersion )
		{

			copyrightText = String.format( "%s ( %s )",
					String.format
					(
					getString( R.string.copyright),
					getString( R.string.app_name ) + " " + getString( R.string.version ) + " "
					),
					getString( R.string.original_version )
					);
		}

		else
		{
			copyrightText = String.format( "%s ( %s )",
				String.format
					(
					getString( R.string.copyright ),
					getString( R.string.app_name ) + " " + getString( R.string.version ) + " "
					),
				getString( R.string.fake_version )
				);

		}
		tvCopyright.setText( copyrightText );


		// All ad setup is inside this branch, so when the package check fails the three ad fields
		// stay null and no network ad calls are made.
		if ( originalVersion)
		{

			// adIndex Facebook SDK Interstitial Advertising Configuration
			
			switch( launchPrefs.getAdIndex() )
			{

				// The stored index names the placement used on the last launch, and each launch
				// moves one step on. Stored 2 uses placement 3 and stores 3, 3 goes to 4, 4 goes
				// to 5, and 5 wraps to placement 1 and stores 1. Any other value, including 1,
				// lands in default, which uses placement 2 and stores 2, so successive launches
				// cycle 2, 3, 4, 5, 1, 2.
				case 2:
					launchPrefs.setAdIndex( 3 );
					facebookInterstitial = new com.facebook.ads.InterstitialAd( this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_3" );
					break;

				case 3:
					launchPrefs.setAdIndex( 4 );
					facebookInterstitial = new com.facebook.ads.InterstitialAd( this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_4" );
					break;

				case 4:
					launchPrefs.setAdIndex( 5 );
					facebookInterstitial = new com.facebook.ads.InterstitialAd( this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_5" );
					break;

				case 5:
					launchPrefs.setAdIndex( 1 );
					facebookInterstitial = new com.facebook.ads.InterstitialAd( this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_1" );
					break;

				default:
					launchPrefs.setAdIndex( 2 );
					facebookInterstitial = new com.facebook.ads.InterstitialAd( this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_2" );
					break;

			}

			// Copies the configured test device ids into a list for AdSettings; an empty array
			// yields an empty list and registers nothing.
			List<String> testDeviceIds;
			testDeviceIds = new ArrayList<String>();
			for( int i = 0; i < AppConfig.testDeviceIds.length; i++ )
			{
				testDeviceIds.add( AppConfig.testDeviceIds[ i ] );
			}
			AdSettings.addTestDevices( testDeviceIds );
			// Loading starts at launch so the ad may be ready by the first start tap, and onClick
			// shows it only if isAdLoaded is true at that moment.
			facebookInterstitial.loadAd();

			// AdMob
			
			adMobInterstitial = new InterstitialAd( this );
			adMobInterstitial.setAdUnitId( "ca-app-pub-0000000000000000/0000000000" );
			
			AdRequest adRequest;
			
			// The npa extra on the AdMob adapter asks for non-personalized ads only when the user
			// is in the EEA or location is unknown, and stored consent is NON_PERSONALIZED. Every
			// other case, including UNKNOWN consent, sends a plain request.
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
			
			// This ad is shown only in onClick, after MainActivity is started, and only if it has
			// loaded by then.
			adMobInterstitial.loadAd( adRequest );

			// Initialize banner
			
			final RelativeLayout adContainer = findViewById( R.id.containerAds );
			// The container is made visible only from the listener's onAdLoaded. onError leaves it
			// as the layout set it.
			facebookBanner = new AdView( this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50 );
			adContainer.addView( facebookBanner );
			// The same test ids are registered again, this time for the banner.
			List<String> bannerTestDeviceIds;
			bannerTestDeviceIds = new ArrayList<String>();
			for( int i = 0; i < AppConfig.testDeviceIds.length; i++ ) { bannerTestDeviceIds.add( AppConfig.testDeviceIds[ i ] ); }
			AdSettings.addTestDevices( bannerTestDeviceIds );
			
			facebookBanner.setAdListener( new AdListener()
			{

				@Override
				public void onAdLoaded(Ad ad)
				{
				adContainer.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(Ad ad, AdError adError)
				{

				}

				@Override
				public void onAdClicked(Ad ad)
				{

				}

				@Override
				public void onLoggingImpression(Ad ad)
				{

				}

			});
			
			// The listener is attached before loadAd, so even a fast load reaches onAdLoaded and
			// reveals the container.
			facebookBanner.loadAd();

		}

		

		// consent Setting
		
		
		if ( (  ConsentInformation.getInstance( this ).isRequestLocationInEeaOrUnknown() )&&( ConsentInformation.getInstance( this ).getConsentStatus() == ConsentStatus.UNKNOWN ) )
		{ showConsentForm(); }
	}
	

	@Override
	protected void onDestroy()
	{
		// The banner exists only when the ad branch ran, hence the null check; it is destroyed
		// before super.onDestroy.
		if( facebookBanner != null ) { facebookBanner.destroy(); }
		super.onDestroy();
	}

	/**
	 * Runs on every focus gain, not only the first, so coming back from a dialog or another app
	 * replays the buttons' entrance. The runtime version check matches the TargetApi annotation,
	 * and on older releases the buttons stay as the layout set them.
	 */
	@Override
	@TargetApi( Build.VERSION_CODES.JELLY_BEAN )
	public void onWindowFocusChanged( boolean hasFocus )
	{
		if ( hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
		{
			ValueAnimator bounceAnim = createBounceAnimator();

			
			ValueAnimator delayAnim = createDelayAnimator();
			// The bounce runs for 800 ms and the delay for 1000 ms after it, so the set ends 1.8 s
			// after starting; nothing waits on its end.
			bounceAnim.setDuration( 800 );
			
			delayAnim.setDuration( 1000 );
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially( bounceAnim, delayAnim );
			animatorSet.start();
		}

	
	}

	
	/**
	 * Drives all three buttons from one fraction: scale and alpha both follow it, so each button
	 * grows from nothing and fades in at the same time. Under BounceInterpolator the fraction
	 * reaches 1, dips back and rises again several times, then settles at 1, which makes the
	 * buttons bounce into full size.
	 */
	@TargetApi( Build.VERSION_CODES.JELLY_BEAN )
	ValueAnimator createBounceAnimator()
	{
		ValueAnimator bounceAnimator = ValueAnimator.ofFloat( 0, 1 );
		bounceAnimator.setInterpolator( new BounceInterpolator() );
		bounceAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate( ValueAnimator animation )
			{
				startButton.setScaleX( animation.getAnimatedFraction() );
				startButton.setScaleY( animation.getAnimatedFraction() );
				startButton.setAlpha( animation.getAnimatedFraction() );
				sendButton.setScaleX( animation.getAnimatedFraction() );
				sendButton.setScaleY( animation.getAnimatedFraction() );
				sendButton.setAlpha( animation.getAnimatedFraction() );
				legalButton.setScaleX( animation.getAnimatedFraction() );
				legalButton.setScaleY( animation.getAnimatedFraction() );
				legalButton.setAlpha( animation.getAnimatedFraction() );
			}
		});
		return bounceAnimator;
	}

	
	/**
	 * Changes nothing on screen; in the sequence it only fills time after the bounce.
	 */
	@TargetApi( Build.VERSION_CODES.JELLY_BEAN )
	ValueAnimator createDelayAnimator()
	{
		ValueAnimator delayAnimator = ValueAnimator.ofFloat( 0, 1 );
		delayAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate( ValueAnimator animation ) {}
		});
		return delayAnimator;
	}

	
	@Override
	public void onClick( View view )
	{
		// Each branch is chosen by comparing the clicked view with the stored buttons by
		// reference.
		if ( view == startButton)
		{
	// When the package check failed, the start button never leaves this screen and only shows the
	// fake_version string as a toast.
	if (originalVersion)
	{
		// Checking for network availability
		if( isNetworkConnected() )
		{
			// Taps alternate only while online. The first sets the flag, shows the Facebook
			// interstitial if it is loaded, and stays on this screen. The second clears the flag,
			// opens MainActivity, then shows the AdMob interstitial if it is loaded.
			if( !interstitialPending )
			{
				interstitialPending = true;
				if( ( facebookInterstitial != null ) && ( facebookInterstitial.isAdLoaded() ) )
				{ facebookInterstitial.show(); }
				return;
			}
			// Cleared before leaving, so the next start tap, even on a new instance, begins again
			// with the Facebook step.
			interstitialPending = false;

			openMainActivity();
			// The AdMob ad is shown after MainActivity has been started and finish has been called
			// on this screen.
			if( ( adMobInterstitial != null ) && ( adMobInterstitial.isLoaded() ) )
			{ adMobInterstitial.show(); }
			return;
		}
		// Offline, the interstitial step is skipped entirely and interstitialPending keeps
		// whatever value it had.
		openMainActivity();
	}
    else
	{
		Toast.makeText( this, getString( R.string.fake_version ), Toast.LENGTH_SHORT ).show();
	}
			
		}	
		else if ( view == sendButton)
		{
			// Share app
			final Dialog dialog = new Dialog( this );
			// Without a title, not cancelable by back or an outside touch, and with a transparent
			// window background so the dialog_send layout's own shape shows; only its two buttons
			// close it.
			dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			dialog.setCancelable( false );
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );
			dialog. setContentView( R.layout.dialog_send );
	
			Button btnExit = dialog.findViewById( R.id.btnExit );
			Button btnConfirm = dialog.findViewById( R.id.btnConfirm );
			btnExit.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					dialog.dismiss();
				}
			});
			btnConfirm.setOnClickListener( new View.OnClickListener()
			{
@Override
				public void onClick( View v )
				{
					// Shares a fixed store link as plain text through a chooser titled with
					// send_title, and the dialog is dismissed after the chooser starts.
					Intent sendIntent = new Intent( Intent.ACTION_SEND );
					sendIntent.setType( "text/plain" );
					sendIntent.putExtra( Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belbevan.bastian" );
					Intent shareIntent = Intent.createChooser( sendIntent, getString( R.string.send_title ) );
					startActivity( shareIntent );
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		else if( view == legalButton)
		{
			// Outside the EEA, with the location known, the form is not built and an error toast is
			// shown instead.
			if( ConsentInformation.getInstance( this ).isRequestLocationInEeaOrUnknown() ) { showConsentForm(); }
			else { Toast.makeText( this, getString( R.string.gdpr_error ), Toast.LENGTH_LONG ).show(); }
		}

		}

	 /**
	  * True only when there is an active network and it reports connected. A null network info, as
	  * when no network is up, yields false.
	  */
	 private boolean isNetworkConnected() {
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        return ni != null && ni.isConnected();
	    }

	/**
	 * finish removes this screen from the back stack, so pressing back in MainActivity does not
	 * return here.
	 */
	private void openMainActivity() {
		Intent i = new Intent( this, MainActivity.class );
		startActivity( i );
		finish();
	}
	
	/**
	 * Builds a form offering both personalized and non-personalized options and loads it
	 * asynchronously. The form appears only when onConsentFormLoaded fires. Errors and closing are
	 * not handled here beyond the listener's empty callbacks.
	 */
	private void showConsentForm() {
	    URL privacyUrl = null;
	    try {
	      privacyUrl = new URL("https://privacy-policy.example/consent.html");
	    } catch (MalformedURLException e) {
	      e.printStackTrace();
	    }
	    ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
	    builder.withListener(new ConsentFormListener() {
	      @Override
	      public void onConsentFormLoaded() {
	        consentForm.show();
	      }

	      @Override
	      public void onConsentFormError(String errorDescription) {
	        // Consent form error.
	      }

	      @Override
	      public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
	        // Consent form was closed.
	      }

	      @Override
	      public void onConsentFormOpened() {
	      }
	    });

	    builder.withPersonalizedAdsOption();
	    builder.withNonPersonalizedAdsOption();
	    consentForm = builder.build();
	    consentForm.load();
	  }
	
}
