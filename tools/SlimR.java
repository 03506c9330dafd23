/*
 * Reads the app's R.txt into two maps keyed "type/name", one holding the final value and one the
 * declared kind, then collects the keys listed in each library's R.txt. Packages, keys and
 * resource types are kept in sorted maps and sets, so the output order is stable. Each package
 * then gets an R.java with one nested class per resource type, written under OUT_DIR in a
 * directory per package segment.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;

/** Writes one R.java per library package holding only the symbols of that library's own R.txt, with the
 *  final values from the app's R.txt (as the Android Gradle plugin does).
 *  Usage: java SlimR.java APP_R_TXT OUT_DIR pkg=LIB_R_TXT ... */
public class SlimR {
    public static void main(String[] args) throws IOException {
        Map<String, String> values = new HashMap<>();
        Map<String, String> kinds = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            // A limit of four fields keeps an array value such as "{ 0x1, 0x2 }" whole in p[3];
            // shorter lines are skipped.
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            values.put(p[1] + "/" + p[2], p[3]);
            kinds.put(p[1] + "/" + p[2], p[0]);
        }
        Map<String, TreeSet<String>> byPackage = new TreeMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            // A package given twice merges its keys into one set.
            TreeSet<String> keys = byPackage.computeIfAbsent(kv[0], k -> new TreeSet<>());
            for (String line : Files.readAllLines(Paths.get(kv[1]))) {
                String[] p = line.split(" ", 4);
                // Library values are ignored; only type and name are kept, and the app's value is
                // used.
                if (p.length >= 3) keys.add(p[1] + "/" + p[2]);
            }
        }
        for (Map.Entry<String, TreeSet<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String v = values.get(key);
                // Symbols missing from the app file are dropped silently.
                if (v == null) continue;
                String[] tn = key.split("/", 2);
                // Array braces are tightened, so "{ 0x1, 0x2 }" becomes "{0x1, 0x2}".
                String decl = kinds.get(key).equals("int[]")
                        ? "public static final int[] " + tn[1] + " = " + v.replace("{ ", "{").replace(" }", "}") + ";"
                        : "public static final int " + tn[1] + " = " + v + ";";
                types.computeIfAbsent(tn[0], k -> new StringBuilder()).append("    ").append(decl).append('\n');
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            src.append("}\n");
            // For example, com.example.lib becomes OUT_DIR/com/example/lib.
            Path dir = Paths.get(args[1], e.getKey().split("\\."));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), src);
        }
    }
}
