/*
 * Wires one leaderboard row holder to its views. The constructor finds the rank, name, score and
 * uid text views and the row layout by id in the inflated row and stores them in the holder's
 * fields. It also sends clicks on the row layout to the holder's onClicked. unbind undoes this
 * exactly once by clearing those fields and removing the click listener.
 */
package com.fenlelio.sswc.fragment.leaderboard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ubl.spellmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeaderBoardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeaderBoardAdapter.ViewHolder target;

  private View columnLayoutView;

  public LeaderBoardAdapter$ViewHolder_ViewBinding(final LeaderBoardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.uid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'uid'", TextView.class);
    // findRequiredView is followed by a separate castView because the untyped view is also needed
    // for the click listener.
    view = Utils.findRequiredView(source, R.id.column_layout, "field 'columnLayout' and method 'onClicked'");
    target.columnLayout = Utils.castView(view, R.id.column_layout, "field 'columnLayout'", RelativeLayout.class);
    // Kept so unbind can detach the listener from the same view after the holder's field is
    // cleared.
    columnLayoutView = view;
    // The debouncing listener ignores further taps until the first one is handled, so a quick
    // double tap calls onClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LeaderBoardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail the null check above.
    this.target = null;

    target.rank = null;
    target.name = null;
    target.score = null;
    target.uid = null;
    target.columnLayout = null;

    columnLayoutView.setOnClickListener(null);
    columnLayoutView = null;
  }
}
