/*
 * Hosts the main screen: a banner ad, a row of buttons, and a frame that holds ChaptersFragment on
 * first creation, with deeper screens stacked on top by that fragment. It creates and owns two
 * interstitials, one from Facebook Audience Network and one from AdMob. Their request methods are
 * public so that ChaptersFragment can reload an ad after showing it. Each request method installs
 * a listener that calls the same method again when the ad closes, so a new ad keeps loading in the
 * background. Back navigation, from either the on-screen button or the system key, reads the top
 * back-stack tag to decide whether to finish or pop.
 */
package com.renvenia.englishgrammarinbangla;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ContainerActivity extends FragmentActivity
        implements SubChaptersFragment.OnFragmentInteractionListener {
    /**
     * Shared by the banner and the AdMob interstitial; requestNewInterstitialAdmob rebuilds it on
     * each call.
     */
    AdRequest adRequest;
    AdView bannerAdView;
    InterstitialAd admobInterstitialAd;
    com.facebook.ads.InterstitialAd fbInterstitialAd;
    Button btnBack;
    Button btnFb;
    Button btnGplus;
    Button btnShare;
    Button btnRating;
    Button btnAbout;
    Button btnSync;
    Fragment fragmentMain;
    Fragment fragmentChapters;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        String testDeviceId = "C58841F2C752613DDFCC609244105552";
        // The request is marked with a test device id, so that device gets test ads instead of
        // live ones.
        adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
        bannerAdView = (AdView) findViewById(R.id.adView);
        bannerAdView.loadAd(adRequest);

        // The Facebook interstitial is bound to the placement id from resources, and the hash
        // added to AdSettings makes that device receive test ads.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fbInterstitialAdId));
        AdSettings.addTestDevice(getResources().getString(R.string.test_device_hash));
        // This mode makes SDK integration mistakes crash in debug builds rather than fail quietly.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        // Loading starts here so an ad may be ready by the first chapter tap; ChaptersFragment
        // checks isAdLoaded before showing it.
        requestNewInterstitialFb();

        admobInterstitialAd = new InterstitialAd(this);
        admobInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdId));
        requestNewInterstitialAdmob();

        btnBack = (Button) findViewById(R.id.btnBack);
        btnFb = (Button) findViewById(R.id.btnFb);
        btnGplus = (Button) findViewById(R.id.btnGplus);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnRating = (Button) findViewById(R.id.btnRating);
        btnAbout = (Button) findViewById(R.id.btnAbout);
        fragmentChapters = new ChaptersFragment();
        // Runs only on first creation. After a configuration change the fragment manager restores
        // the existing ChaptersFragment, and adding another would put a duplicate in the frame.
        if (savedInstanceState == null) {
            fragmentChapters.setArguments(getIntent().getExtras());
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frameFragContainer, fragmentChapters);
            // The chapter list itself goes on the back stack under this tag. That is why back
            // handling finishes the activity when this tag is on top instead of popping to an
            // empty frame.
            fragmentTransaction.addToBackStack("ChaptersFragment");
            fragmentTransaction.commit();
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty stack, or the chapter list on top, the activity closes. With any
                // other tag, onBackPressed pops the top screen, e.g. the stack [ChaptersFragment,
                // SubChaptersFragment, ChapterDetailsFragment] pops back to the subchapter list.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                    finish();
                else {
                    String nextBackStackName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                    if ("ChaptersFragment".equals(nextBackStackName))
                        finish();
                    else if ("SubChaptersFragment".equals(nextBackStackName))
                        onBackPressed();
                    else if ("ChapterDetailsFragment".equals(nextBackStackName))
                        onBackPressed();
                    else
                        onBackPressed();
                }
            }
        });

        btnFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fbPageUrl = "https://www.facebook.com/" + getResources().getString(R.string.facebook_page_id);
                String fbScheme = "fb://page/" + getResources().getString(R.string.facebook_page_id);

                try {
                    // Newer Facebook app versions open pages through the faceweb modal link
                    int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + fbPageUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbScheme)));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException means the Facebook app is not installed, so the page
                    // opens as an ordinary web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbPageUrl)));
                }
            }
        });
        btnGplus = (Button) findViewById(R.id.btnGplus);
        btnGplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gPlusintent = new Intent(Intent.ACTION_VIEW);
                gPlusintent.setData(Uri.parse("https://plus.google.com/u/0/communities/100000000000000000000"));
                startActivity(gPlusintent);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the promo string followed by a store link built from this
                // app's package name.
                String shareBody = getResources().getString(R.string.gPlusShareDetailText) + "\n\nhttp://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.gPlusShareTitle));
                share.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        btnRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as its own document and keep it out of this
                // app's history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContainerActivity.this, About.class));
            }
        });
    }

    /**
     * Starts loading the Facebook interstitial and sets a listener that reloads it on dismissal
     * and logs load errors under the FBERROR tag. ChaptersFragment replaces this listener when it
     * shows the ad.
     */
    public void requestNewInterstitialFb() {
        fbInterstitialAd.loadAd();

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                requestNewInterstitialFb();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("FBERROR", adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }
        });


    }

    /**
     * Builds a fresh test-device request, loads it into the AdMob interstitial, and installs a
     * listener whose onAdClosed calls this method again, so each close queues the next ad.
     */
    public void requestNewInterstitialAdmob() {
        String testDeviceId = "C58841F2C752613DDFCC609244105552";
        adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();

        admobInterstitialAd.loadAd(adRequest);
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                requestNewInterstitialAdmob();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The banner and the Facebook interstitial are destroyed to release their resources before
        // the activity goes away.
        if (bannerAdView != null)
            bannerAdView.destroy();

        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();

        if (admobInterstitialAd != null)
            admobInterstitialAd = null;

        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onBackPressed() {

        // Every back press, from the key or from the on-screen button through its click handler,
        // also requests a new AdMob interstitial.
        requestNewInterstitialAdmob();
        // Finishes instead of popping when the stack is empty or ChaptersFragment is on top,
        // because popping that entry would leave the frame empty. For example, with tags
        // [ChaptersFragment, SubChaptersFragment], the top is SubChaptersFragment, so the press
        // pops back to the chapter list.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 || "ChaptersFragment".equals(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName())) {
            finish();
        } else
            super.onBackPressed();
    }
}
