package org.evmebex.mobil.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.evmebex.mobil.R;
import org.evmebex.mobil.adapter.ViewPagerStatisAdapter;

/**
 * Top ten page: the "terpagi" and "terlambat" tabs over their nested list fragments.
 */
public class TopTenFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.container_topten)
    ViewPager viewPager;

    public TopTenFragment() {
        super();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_ten, container, false);
        ButterKnife.bind(this, view);

        // The tab fragments are nested, so they belong to the child fragment manager.
        viewPager.setAdapter(new ViewPagerStatisAdapter(getChildFragmentManager(), getContext()));
        tabs.setupWithViewPager(viewPager);
        return view;
    }
}
