/**
 * The power gauge of the game screen, and the record of the rounds played.
 */
public final class PowerGauge {

    /** The power of the round. */
    public int power;

    /** The kind of each round played: 1, or 2 for a round after a win. */
    public int[] kinds = new int[0];

    /** The number of rounds played. */
    public int count;
}
