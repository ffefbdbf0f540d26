/*
 * Builds a seven-column grid of the face strings as plain text cells. A tap turns the chosen
 * string into a face span with DisplayUtils and passes it to the callback that the host activity
 * supplies.
 */
package com.evdanix.duiba.kjb_lib.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.evdanix.kj.kjb.util.DisplayUtils;

import java.util.ArrayList;

/** The face panel: the forum's faces (DisplayUtils.showTabIds); a tapped face goes to the host's callback. */
public class FaceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The grid order is the iteration order of the map's values, copied once when the view is
		// made.
		final ArrayList<String> faces = new ArrayList<String>(DisplayUtils.showTabIds.values());
		GridView grid = new GridView(getContext());
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, faces));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The host activity must implement FaceInputHost, or this cast throws. The
				// callback is fetched on each tap, so the host may change it at any time, and a
				// null callback makes the tap do nothing.
				FaceInputHost.FaceCallback callback = ((FaceInputHost) getActivity()).getFaceCallback();
				if (callback != null) {
					callback.onFaceSelected(new SpannableString(DisplayUtils.toFaceSpan(faces.get(position), getContext())));
				}
			}
		});
		return grid;
	}
}
