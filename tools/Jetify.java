import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/** Rewrites a pre-AndroidX AAR to AndroidX with the served jetifier-processor. Usage: Jetify IN.aar OUT.aar */
public class Jetify {
    public static void main(String[] args) {
        // The default jetifier configuration supplies the package mappings; the positional flags
        // are passed through as given.
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        // Exactly one AAR is rewritten per run, from the first argument to the second.
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
