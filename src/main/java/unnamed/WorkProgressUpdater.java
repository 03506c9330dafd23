package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * The static block runs once, when the class loads.
 */
public class WorkProgressUpdater implements Scheduler2 {

    static {
        // Registers the logging tag; the result is not kept
        Logger3.tagWithPrefix("WorkProgressUpdater");
    }

    public WorkProgressUpdater(WorkDatabase database, WorkSpec workSpec) {

    }

}
