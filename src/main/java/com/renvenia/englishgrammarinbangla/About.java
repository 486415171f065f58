/*
 * Shows an about screen: a WebView displays a bundled HTML page, a banner ad loads below it, and
 * the action bar gets an up arrow and a Bangla title.
 */
package com.renvenia.englishgrammarinbangla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class About extends AppCompatActivity {

    WebView about_app_html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("আমাদের সম্পর্কে");
        about_app_html=(WebView)findViewById(R.id.about_app_html);
        about_app_html.loadUrl("file:///android_asset/www/About_apps.html");
        AdView about_adview=(AdView)findViewById(R.id.adViewab);
        AdRequest request=new AdRequest.Builder().build();
        about_adview.loadAd(request);
    }
}
