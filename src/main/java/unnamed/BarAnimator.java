package unnamed;

import android.os.SystemClock;

import java.util.List;

/**
 * Idle animation of the bars: each floats up and down on a sine wave, a little out of step with
 * its neighbour, by at most the amplitude.
 */
public class BarAnimator implements BarAnimatorBase {

    /**
     * One full up-and-down cycle every 1.5 seconds.
     */
    private static final long PERIOD_MS = 1500;
    /**
     * π/3 is 60°, so bars i and i + 6 move in step.
     */
    private static final double PHASE_STEP = Math.PI / 3;

    private final List<AnimatedBar> bars;
    private final int amplitude;
    private long startTime;
    private boolean running;

    public BarAnimator(List<AnimatedBar> bars, int amplitude) {
        this.bars = bars;
        this.amplitude = amplitude;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
    }

    @Override
    public void stop() {
        running = false;
        // Stopping puts every bar back at its start y.
        for (AnimatedBar bar : bars) {
            bar.setY(bar.getStartY());
        }
    }

    @Override
    public void update() {
        // Must be called once per frame by the drawer. Before start or after stop it does nothing.
        if (!running) return;
        // Example: 375 ms after start the angle is π/2, so bar 0 sits a full amplitude from its
        // start.
        double angle = 2 * Math.PI * (SystemClock.uptimeMillis() - startTime) / PERIOD_MS;
        for (int i = 0; i < bars.size(); i++) {
            AnimatedBar bar = bars.get(i);
            // Screen y grows downward, so a positive sine moves the bar down.
            bar.setY(bar.getStartY() + (int) Math.round(Math.sin(angle + i * PHASE_STEP) * amplitude));
        }
    }
}
