// Build tool: rewrites a library jar built on the old support library so that its
// android.support.v7.widget.RecyclerView references point at androidx's RecyclerView.
// Usage: java -cp asm.jar:asm-commons.jar build-tools/Jetify.java in.jar out.jar
import java.io.*;
import java.util.Map;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith("android/support/v7/widget/RecyclerView")
                        ? "androidx/recyclerview/widget/" + name.substring("android/support/v7/widget/".length())
                        : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
            }
        }
    }
}
