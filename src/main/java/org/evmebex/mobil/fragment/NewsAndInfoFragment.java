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
import org.evmebex.mobil.adapter.ViewPagerNewsInfoAdapter;

/**
 * News and information page: the "informasi" and "berita" tabs over their nested list fragments.
 */
public class NewsAndInfoFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.container_info_news)
    ViewPager viewPager;

    public NewsAndInfoFragment() {
        super();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_and_info, container, false);
        ButterKnife.bind(this, view);

        // The tab fragments are nested, so they belong to the child fragment manager.
        viewPager.setAdapter(new ViewPagerNewsInfoAdapter(getChildFragmentManager(), getContext()));
        tabs.setupWithViewPager(viewPager);
        return view;
    }
}
