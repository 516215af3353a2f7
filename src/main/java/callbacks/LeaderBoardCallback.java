package callbacks;

/**
 * Receives a tap on a leaderboard row: the name shown in the row and the row's full uid.
 */
public interface LeaderBoardCallback {
    void onItemClicked(String name, String uid);
}
