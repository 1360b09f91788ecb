package bb.gui.swing;

/**
 * Marks a cell renderer that paints its own background (e.g. red for a bad status): the hyper
 * element tables then leave its background alone instead of painting their row stripes.
 */
public interface CustomBackground {
}
