/*
 * Feeds a RecyclerView with leaderboard rows. It holds the list being shown plus separate easy,
 * medium and hard lists, and applyFilter swaps one of these in and refreshes. Callers fill the
 * lists through the setters, none of which refresh by themselves. Each bind numbers the row from
 * its position, pads the rank, takes a display name from the uid, alternates the row background
 * and shows or hides the host activity's level header. A row click hands the listener the name and
 * uid texts shown in that row.
 */
package com.fenlelio.sswc.fragment.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlelio.sswc.activity.main.MainActivity;
import com.fenlelio.sswc.models.ranking.BaseRankingData;
import com.ubl.spellmaster.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import callbacks.LeaderBoardCallback;

/**
 * Adapter for leaderboard page rankings
 */
public class LeaderBoardAdapter extends RecyclerView.Adapter
        <LeaderBoardAdapter.ViewHolder> {

    /**
     * The list rows are drawn from; when it is null there are zero rows.
     */
    private List<BaseRankingData> rankings;
    private List<BaseRankingData> easyRankings;
    private List<BaseRankingData> mediumRankings;
    private List<BaseRankingData> hardRankings;
    /**
     * Read on every bind to toggle the activity's level header, and read by setRankings to decide
     * whether the list also becomes easyRankings.
     */
    private boolean showLevelHeader;
    /**
     * Left padding for the rank column: four spaces for places 1–9, two spaces for 10–99, and none
     * from 100 on.
     */
    private final String padTwo = "  ";
    private final String padFour = "    ";
    private Context context;
    private LeaderBoardCallback listener;
    /**
     * Only stored and returned; applyFilter uses its own argument, not this field.
     */
    private int mode = 0;

    public LeaderBoardAdapter(Context context, boolean showLevelHeader, LeaderBoardCallback listener) {
        this.context = context;
        this.showLevelHeader = showLevelHeader;
        this.listener = listener;
    }

    /**
     * Only when the level header is hidden does this list also become the easy list that filter
     * mode 0 restores.
     */
    public void setRankings(List<BaseRankingData> rankings) {
        this.rankings = rankings;
        if(!showLevelHeader) {
            this.easyRankings = rankings;
        }
    }

    /**
     * Mode 0 shows the easy list, 1 the medium list, 2 the hard list; any other value leaves
     * the current list as is but still refreshes. The chosen list may be null, which shows an
     * empty list.
     */
    public void applyFilter(int mode) {
        switch (mode) {
            case 0:
                this.rankings = this.easyRankings;
                break;
            case 1:
                this.rankings = this.mediumRankings;
                break;
            case 2:
                this.rankings = this.hardRankings;
                break;
            default:
                break;
        }

        // Runs even for an unknown mode, so the current list is redrawn unchanged.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankings != null ? rankings.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions start at 0 and places at 1.
        int place = position + 1;

        // For example, position 0 gives "    1", position 41 gives "  42" and position 99 gives
        // "100".
        String padding = place <= 9 ? padFour
                : (place >= 10 && place <= 99 ? padTwo : "");

        holder.rank.setText(padding + Integer.toString(place));
        final BaseRankingData data = rankings.get(position);
        // Only the second comma-separated part is used, so "a,Jane,b" shows "Jane". A uid with no
        // comma is shown whole.
        String[] fullName = data.getUid().split(",");
        if (fullName.length > 1) {

            try {
                // Each character is turned back into one byte and the bytes are decoded as UTF-8,
                // rebuilding text whose UTF-8 bytes had been read as Latin-1.
                holder.name.setText(new String(fullName[1].getBytes("ISO-8859-1"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Falls back to the part as it is.
                holder.name.setText(fullName[1]);
            }
        } else {
            holder.name.setText(data.getUid());
        }
        // The full uid is kept in the row so onClicked can pass it back.
        holder.uid.setText(data.getUid());
        holder.score.setText(data.getScore());
        // Even positions get box1 and odd positions get box2, so neighbouring rows alternate.
        holder.columnLayout.setBackgroundResource(position % 2 == 0 ? R.drawable.box1 : R.drawable.box2);
        // Requires the adapter's context to be a MainActivity that contains the level header view;
        // otherwise the cast or lookup fails.
        if (showLevelHeader) {
            ((MainActivity) context).findViewById(R.id.levelHeaderRelativeLayout).setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) context).findViewById(R.id.levelHeaderRelativeLayout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leaderboard_listview_item, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Takes effect at the next bind; nothing is refreshed here.
     */
    public void setShowLevelHeader(boolean showLevelHeader) {
        this.showLevelHeader = showLevelHeader;
    }

    public void setHardRankings(List<BaseRankingData> hardRankings) {
        this.hardRankings = hardRankings;
    }

    /**
     * A non-static inner class so onClicked can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank)
        TextView rank;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.uid)
        TextView uid;
        @BindView(R.id.column_layout)
        RelativeLayout columnLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        public void onClicked() {
            // Uses the row's texts rather than the data item, so the listener gets the decoded
            // name and the full uid.
            listener.onItemClicked(name.getText().toString(), uid.getText().toString());
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEasyRankings(List<BaseRankingData> easyRankings) {
        this.easyRankings = easyRankings;
    }

    public void setMediumRankings(List<BaseRankingData> mediumRankings) {
        this.mediumRankings = mediumRankings;
    }
}
