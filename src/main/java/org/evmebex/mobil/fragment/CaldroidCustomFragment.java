/*
 * A Caldroid fragment whose month grids are drawn by CaldroidCustomAdapter, built for each
 * requested month and year from the fragment's Caldroid data and extraData.
 */
package org.evmebex.mobil.fragment;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.evmebex.mobil.adapter.CaldroidCustomAdapter;

public class CaldroidCustomFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // Create a new adapter
        return new CaldroidCustomAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }
}
