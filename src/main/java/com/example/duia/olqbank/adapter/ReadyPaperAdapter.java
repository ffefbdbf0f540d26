/*
 * Lays out each section of a paper as a five-column grid of numbered cells, one per ReadyPaperMap
 * in the section's list. Numbers run on across sections, so getView first adds up the sizes of all
 * earlier sections. mode picks both the colour rule in colorOf and the position a tap reports to
 * the listener set through setOnItemClickListener.
 */
package com.example.duia.olqbank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.bean.ReadyPaper;
import com.example.duia.olqbank.bean.ReadyPaperMap;

import java.util.ArrayList;

/**
 * The answer sheet (mode 1) or the report's list (mode 2): one row per section, one numbered
 * cell per title. In the sheet a cell is grey while its title is not done (ifDo -1) and blue once
 * done, and a tap goes to the title's place in paper order; in the report a cell is green when
 * right (ifDo 1), red when wrong, and a tap goes to the title's recorded position.
 */
public class ReadyPaperAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<ReadyPaper> papers;
    /**
     * 2 selects the report rules; any other value uses the answer-sheet rules.
     */
    private final int mode;
    /**
     * Read at tap time, so it can be set after rows are built; taps made before it is set are
     * ignored.
     */
    private OnItemClickListener listener;

    public ReadyPaperAdapter(Context context, ArrayList<ReadyPaper> papers, int mode, boolean sheet) {
        this.context = context;
        this.papers = papers;
        this.mode = mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sum of the earlier sections' sizes: with sections of 5 and 3 titles, the row at position
        // 2 starts at offset 8, so its second cell is labelled 10 and in sheet mode reports 9.
        int offset = 0;
        for (int i = 0; i < position; i++) {
            offset += papers.get(i).getArr().size();
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        GridLayout cells = new GridLayout(context);
        // Five columns, so a section of 12 titles fills rows of 5, 5 and 2 cells.
        cells.setColumnCount(5);
        row.addView(cells);
        ArrayList<ReadyPaperMap> maps = papers.get(position).getArr();
        for (int i = 0; i < maps.size(); i++) {
            ReadyPaperMap map = maps.get(i);
            // A final copy for each cell's listener; in the report the map's own posit is reported
            // instead of the running index.
            final int target = mode == 2 ? map.getPosit() : offset + i;
            TextView cell = new TextView(context);
            // Labels count from 1, while the targets count from 0.
            cell.setText(String.valueOf(offset + i + 1));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            // setMinWidth and setMinHeight take pixels, not dp.
            cell.setMinWidth(96);
            cell.setMinHeight(96);
            cell.setBackgroundColor(colorOf(map.getIfDo()));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(target);
                    }
                }
            });
            cells.addView(cell);
        }
        return row;
    }

    /**
     * In the report only ifDo 1 counts as right and every other value, -1 included, is painted
     * red; in the sheet only -1 is grey and any other value is blue.
     */
    private int colorOf(int ifDo) {
        if (mode == 2) {
            return ifDo == 1 ? Color.rgb(0x3c, 0xb3, 0x71) : Color.rgb(0xe0, 0x4b, 0x4b);
        }
        return ifDo == -1 ? Color.GRAY : Color.rgb(0x2e, 0x9e, 0xf0);
    }
}
