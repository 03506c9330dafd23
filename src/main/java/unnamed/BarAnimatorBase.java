/*
 * The lifecycle a bar animation implements: start, update and stop.
 */
package unnamed;

public interface BarAnimatorBase {
    void start();

    void stop();

    void update();
}
