/*
 * Lists chapter titles from the chapter_names array. On a tap it may show an interstitial owned by
 * the host ContainerActivity, then swaps in the next screen. A chapter has subchapters when a
 * string array named subchapter_N exists, where N is the 1-based chapter number; such chapters
 * open SubChaptersFragment, and the rest open ChapterDetailsFragment directly. Ads are tried only
 * for chapters without subchapters. Each swap replaces the content of frameFragContainer and is
 * pushed on the back stack under a tag that ContainerActivity's back handling reads.
 */
package com.renvenia.englishgrammarinbangla;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

public class ChaptersFragment extends Fragment {
    ContainerActivity containerActivity = (ContainerActivity) getActivity();
    FragmentTransaction fragmentTransaction;
    SubChaptersFragment fragmentSubChapters;
    ChapterDetailsFragment fragmentChapterDetails;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ContainerActivity) {
            // The host reference is taken in onCreate, once the fragment is attached. The click
            // handler uses it to reach the shared interstitials and their reload methods.
            containerActivity = (ContainerActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chapters, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] chapterNames = getActivity().getResources().getStringArray(R.array.chapter_names);
        // The list is looked up through the activity's view hierarchy, so this runs in
        // onActivityCreated, after this fragment's layout has been attached.
        ListView lvChapters = (ListView) getActivity().findViewById(R.id.lvChapters);
        lvChapters.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.chapter_item, R.id.tvChapterName, chapterNames));
        lvChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!hasSubChapters(i)) {
                    // The Facebook interstitial takes priority whenever it has loaded; the AdMob
                    // one is only the fallback.
                    if (containerActivity.fbInterstitialAd.isAdLoaded()) {
                        containerActivity.fbInterstitialAd.show();

                        // Setting this listener after show() replaces the one installed by
                        // requestNewInterstitialFb; like that one, it requests a fresh ad when the
                        // ad is dismissed.
                        containerActivity.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                containerActivity.requestNewInterstitialFb();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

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


                        });

                    } else if (containerActivity.admobInterstitialAd.isLoaded() && i % 2 == 1) {
                        // The AdMob fallback fires only on odd positions, e.g. taps on the 2nd,
                        // 4th and 6th rows (i = 1, 3, 5). Closing it queues the next AdMob ad.
                        containerActivity.admobInterstitialAd.show();
                        containerActivity.admobInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                containerActivity.requestNewInterstitialAdmob();
                            }
                        });
                    }
                }
                // Navigation runs on every tap, whether or not an ad was shown.
                loadNextFragment(i);

            }
        });
    }

    private void loadNextFragment(int chapterPosition) {
        Bundle bundle = new Bundle();
        if (hasSubChapters(chapterPosition)) {
            // SubChaptersFragment receives the 1-based chapter number, e.g. row 0 becomes 1, which
            // matches the subchapter_1 array name tested by hasSubChapters.
            bundle.putInt("chapter_position", chapterPosition + 1);
            fragmentSubChapters = new SubChaptersFragment();
            fragmentSubChapters.setArguments(bundle);
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameFragContainer, fragmentSubChapters);

            fragmentTransaction.addToBackStack("SubChaptersFragment");
            // commitAllowingStateLoss lets the swap proceed even after the activity state has been
            // saved, at the cost that the change may not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // ChapterDetailsFragment receives the raw 0-based row because it indexes file_names
            // directly.
            bundle.putInt("chapter_position", chapterPosition);
            fragmentChapterDetails = new ChapterDetailsFragment();
            fragmentChapterDetails.setArguments(bundle);
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameFragContainer, fragmentChapterDetails);
            fragmentTransaction.addToBackStack("ChapterDetailsFragment");

            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only the existence of the resource is tested; its contents are not read. For example, row 2
     * looks for an array named subchapter_3.
     */
    public boolean hasSubChapters(int chapterPosition) {
        String subChaptersFieldName = "subchapter_" + Integer.toString(chapterPosition + 1);
        String packageName = getContext().getPackageName();
        int resID = getResources().getIdentifier(subChaptersFieldName, "array", packageName);
        if (resID != 0) {
            return true;
        } else
            return false;
    }
}
