/*
 * Builds the menu screen by inflating the fragment layout and parsing the asset menu.txt as JSON
 * into a Menu with Gson. The groups of that menu are handed to a WExpandableAdapter set on the
 * WExpandableListView. A failed read leaves the menu null, so the list gets no adapter and stays
 * empty.
 */
package com.velvarel.core.views.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.velvarel.core.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.views.adapter.WExpandableAdapter;
import com.velvarel.core.views.adapter.WExpandableItem;
import com.velvarel.core.views.widget.WExpandableListView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class WMenuFragment extends BaseFragment {
    private WExpandableAdapter mAdapter;
    private WExpandableListView mList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.w_fragment_menu, container, false);
        assert view != null;
        Menu menu = null;
        InputStreamReader reader = null;
        try {
            Gson gson = new Gson();
            reader = new InputStreamReader(getActivity().getAssets().open("menu.txt"));
            menu = gson.fromJson(reader, Menu.class);
        }  catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mList = (WExpandableListView) view.findViewById(R.id.w_list_expandable_menu);

        List<WExpandableItem> items = new LinkedList<>();

        if(menu != null) {
            items.addAll(menu.getGroups());
        }
        // The adapter is created even without a menu but is attached only when parsing produced
        // one.
        mAdapter = new WExpandableAdapter(getActivity(), items);
        if(menu != null) {
            mList.setAdapter(mAdapter);
        }

        return view;
    }
}
