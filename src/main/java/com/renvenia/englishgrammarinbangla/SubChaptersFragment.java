/*
 * Shows the sub-chapter names of one chapter as a list and, when a row is tapped, swaps in a
 * ChapterDetailsFragment that is told the row index and the name of the chapter's file-name array.
 * The chapter number comes from the "chapter_position" argument read in onCreate.
 * onActivityCreated builds both resource names from that number, so chapter 3 pairs the names in
 * subchapter_3 with the files in subchapter_file_3.
 */
package com.renvenia.englishgrammarinbangla;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SubChaptersFragment extends Fragment {
    /**
     * Stays -1 when no arguments or no "chapter_position" key are given; the lookup in
     * onActivityCreated then asks for an array named subchapter_-1.
     */
    int chapterPosition = -1;
    FragmentTransaction fragmentTransaction;
    ChapterDetailsFragment fragmentChapterDetails;
    /**
     * Kept from onCreateView so onActivityCreated can find the list inside the inflated layout.
     */
    View view;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            chapterPosition = getArguments().getInt("chapter_position", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_sub_chapters, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String packageName = getContext().getPackageName();
        // The array is found by name at run time, so chapterPosition 3 gives subchapter_3.
        int resID = getResources().getIdentifier("subchapter_" + Integer.toString(chapterPosition), "array", packageName);
        String[] subChapterNames = getActivity().getResources().getStringArray(resID);
        ListView lvSubChapters = (ListView) view.findViewById(R.id.lvSubChapters);
        lvSubChapters.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.chapter_item, R.id.tvChapterName, subChapterNames));
        lvSubChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putInt("subchapter_position", i);
                bundle.putString("subchapter_file", "subchapter_file_" + Integer.toString(chapterPosition));
                fragmentChapterDetails = new ChapterDetailsFragment();
                fragmentChapterDetails.setArguments(bundle);
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frameFragContainer, fragmentChapterDetails);
                // Putting the transaction on the back stack is what lets Back return to this list
                // rather than closing the screen.
                fragmentTransaction.addToBackStack("ChapterDetailsFragment");
                // Commits even after the activity has saved its state, at the cost of losing this
                // transaction if that state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }
}
