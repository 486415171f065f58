/*
 * Displays one lesson page in a WebView. The page is chosen from fragment arguments read in
 * onCreate: a chapter position indexes the file_names string array; otherwise a subchapter
 * position indexes a string array whose resource name arrives as text. The chosen file name is
 * appended to the assets www folder URL and loaded with JavaScript enabled.
 */
package com.renvenia.englishgrammarinbangla;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ChapterDetailsFragment extends Fragment {
    Bundle bundle;
    /**
     * -1 marks the argument as absent, and onCreateView tests for >= 0 to pick which lookup to
     * use.
     */
    int chapterPosition = -1;
    int subChapterPosition = -1;
    String subChapterFileArray = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        if (bundle != null) {
            // Each key is read only when present, so a missing one keeps the -1 or empty default
            // rather than the 0 or null that Bundle would return.
            chapterPosition = bundle.containsKey("chapter_position") ? bundle.getInt("chapter_position") : -1;
            subChapterPosition = bundle.containsKey("subchapter_position") ? bundle.getInt("subchapter_position") : -1;
            subChapterFileArray = bundle.containsKey("subchapter_file") ? bundle.getString("subchapter_file") : "";
        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_details, container, false);

        WebView webView = (WebView) view.findViewById(R.id.wvChapterDetails);
        webView.getSettings().setJavaScriptEnabled(true);
        // A chapter position wins when both positions are set; if neither is >= 0, nothing is
        // loaded and the WebView stays blank.
        if (chapterPosition >= 0)
            webView.loadUrl("file:///android_asset/www/" + getFileName());
        else if (subChapterPosition >= 0)
            webView.loadUrl("file:///android_asset/www/" + getSubChapterFileName(subChapterFileArray, subChapterPosition));
        // A plain WebViewClient keeps link taps inside this WebView instead of handing the URLs to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());

        return view;
    }

    /**
     * Maps the position straight to an entry of file_names, e.g. position 2 returns the third
     * name; an empty array yields an empty path.
     */
    private String getFileName() {
        String[] files = getActivity().getResources().getStringArray(R.array.file_names);
        if (files.length > 0)
            return files[chapterPosition];
        else
            return "";
    }

    private String getSubChapterFileName(String filesFieldName, int position) {
        String packageName = getContext().getPackageName();
        // Resolves the array by its name at runtime, e.g. a name of the subchapter_N form that
        // ChaptersFragment checks for.
        int resID = getResources().getIdentifier(filesFieldName, "array", packageName);

        if (resID >= 0) {
            String[] files = getActivity().getResources().getStringArray(resID);
            if (files.length > 0)
                return files[position];
            else
                return "";
        } else
            return "";
    }
}
