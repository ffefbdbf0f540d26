/*
 * Splits the keys of DisplayUtils.showTabIds into pages of PER_PAGE, each shown as a FacePage
 * fragment with a 7-column grid. Taps go to the Handler given to the most recent constructor,
 * through the static target. typeFace completes the round trip: the handler passes the key back to
 * it, and it inserts the face span into a field.
 */
package com.evdanix.kj.kjb.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdanix.kj.kjb.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The face panel: the faces of DisplayUtils.showTabIds, 20 to a page. A tapped face is sent to
 * the handler as a message whose obj is the face's key.
 */
public class FacePagerAdapter extends FragmentPagerAdapter {
	static final int PER_PAGE = 20;
	/**
	 * This is static so FacePage fragments, which have only their arguments, can reach it. Each
	 * new adapter replaces it for every page.
	 */
	static Handler target;
	private final List<String> keys;

	public FacePagerAdapter(FragmentManager manager, Handler handler) {
		super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		target = handler;
		// Keys are paged in the order of showTabIds' key set, copied once when the adapter is
		// built.
		keys = new ArrayList<>(DisplayUtils.showTabIds.keySet());
	}

	@Override
	public int getCount() {
		// Ceiling division: 45 keys give (45 + 19) / 20 = 3 pages, and no keys give 0.
		return (keys.size() + PER_PAGE - 1) / PER_PAGE;
	}

	@Override
	public Fragment getItem(int position) {
		FacePage page = new FacePage();
		Bundle args = new Bundle();
		// The third page (position 2) of 45 keys gets keys 40 to 44. Each page carries keys rather
		// than faces, so a tap can send the key.
		args.putStringArrayList("keys", new ArrayList<>(keys.subList(position * PER_PAGE,
				Math.min(keys.size(), (position + 1) * PER_PAGE))));
		page.setArguments(args);
		return page;
	}

	/** Types the face of the key (a panel message's obj) at the cursor of the field. */
	public static void typeFace(EditText field, String key) {
		// The face goes in at the selection start, so with text selected it is placed before the
		// selection rather than replacing it.
		field.getText().insert(field.getSelectionStart(),
				DisplayUtils.toFaceSpan(DisplayUtils.showTabIds.get(key), field.getContext()));
	}

	/** One page of faces. */
	public static class FacePage extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Keys are read back from the arguments, so a page the FragmentManager recreates shows
			// the same faces.
			final ArrayList<String> pageKeys = getArguments().getStringArrayList("keys");
			List<String> faces = new ArrayList<>();
			for (String key : pageKeys) {
				faces.add(DisplayUtils.showTabIds.get(key));
			}
			GridView grid = new GridView(getContext());
			grid.setNumColumns(7);
			grid.setGravity(Gravity.CENTER);
			grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, faces));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (target != null) {
						// The message has what 0 and the key as obj, which SendNewsHandler reads
						// as a face; while target is null, taps are dropped.
						target.sendMessage(Message.obtain(target, 0, pageKeys.get(position)));
					}
				}
			});
			return grid;
		}
	}
}
