/*
 * Copies a jar entry by entry, moving classes under org/jetbrains/kotlin/com/intellij/ to
 * com/intellij/. Class files go through ASM's ClassRemapper, which renames every reference to such
 * a class; the entry's own path gets the same rename. Files under META-INF/services/ get the same
 * prefix change in their dotted text, and other entries are copied unchanged.
 */
import java.io.*;
import java.util.jar.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites org/jetbrains/kotlin/com/intellij/ to com/intellij/ in a jar, so that the kotlin-android-extensions
 *  plugin (built for the embeddable compiler) loads in kotlin-maven-plugin's unshaded compiler.
 *  Usage: java -cp asm:asm-commons RelocateJar.java IN OUT */
public class RelocateJar {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            // Only the leading prefix is cut, so org/jetbrains/kotlin/com/intellij/psi/PsiElement
            // becomes com/intellij/psi/PsiElement; other names pass through as they are.
            @Override public String map(String name) {
                return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (JarInputStream in = new JarInputStream(new FileInputStream(args[0]));
             JarOutputStream out = new JarOutputStream(new FileOutputStream(args[1]))) {
            for (JarEntry e; (e = in.getNextJarEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flags 0 keep the stack map frames and maximum sizes as they were read, which
                    // stay valid because only names change.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                } else if (name.startsWith("META-INF/services/")) {
                    data = new String(data, "UTF-8").replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.").getBytes("UTF-8");
                }
                out.putNextEntry(new JarEntry(name));
                out.write(data);
            }
        }
    }
}
