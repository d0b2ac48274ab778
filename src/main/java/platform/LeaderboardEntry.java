package platform;

/** One line of a leaderboard. */
public interface LeaderboardEntry {

    long getRank();

    String getName();

    long getScore();
}
