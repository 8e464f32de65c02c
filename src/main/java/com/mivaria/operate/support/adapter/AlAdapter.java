/*
 * An ArrayAdapter over the given list that attaches itself to the list view as soon as it is
 * built.
 */
package com.mivaria.operate.support.adapter;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.List;

public class AlAdapter<T> extends ArrayAdapter<T> {

    public AlAdapter(AbsListView listView, List<T> data, Class cls, int resource) {
        super(listView.getContext(), resource, data);
        listView.setAdapter(this);
    }
}
