// Build step, run by Maven in generate-sources with `java tools/AndroidRes.java` (JDK 17, no
// dependencies). It does what the Android Gradle plugin would: unpacks the AARs that Maven copied
// to target/aars (classes into target/classes) and target/test-aars (into target/test-classes),
// runs Debian's aapt over the app's resources and the AARs', writes and compiles the app's R class
// and each library's R (from the library's R.txt with the app's ids), and writes the config that
// tells Robolectric where the manifest and the resource apk are. It skips all of this when no
// input is newer than its last run.
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;

public class AndroidRes {
    /**
     * Absolute, so the paths handed to aapt and written into the Robolectric config hold whatever
     * the working directory of later steps.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * The steps run in a fixed order: stamp check, aapt, library R classes, javac, Robolectric
     * config, then the stamp. Any step that throws leaves the old stamp in place, so the next
     * build runs everything again.
     */
    public static void main(String[] args) throws Exception {
        Path manifest = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
        Path stamp = TARGET.resolve("aapt.stamp");
        // Skips only when every input is strictly older than the stamp. The inputs include tools,
        // so editing this script also forces a run. Example: stamp at 1000 ms and a layout saved
        // at 1200 ms gives 1200, which is not below 1000, so it runs.
        if (Files.exists(stamp) && newest(Paths.get("src/main/res"), Paths.get("src/main/assets"), manifest, TARGET.resolve("aars"),
                TARGET.resolve("test-aars"), Paths.get("tools")) < Files.getLastModifiedTime(stamp).toMillis()) {
            return;
        }
        // aapt takes the first match from left to right among several -S folders, so the app's
        // src/main/res, listed first, overrides the AARs' resources. --auto-add-overlay lets the
        // later folders add resources the app lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", "src/main/res"));
        // Keyed by the library's package, so AARs that share a package get one R. The TreeMap
        // writes them in sorted order.
        Map<String, List<Path>> libraries = new TreeMap<>();
        for (Path aar : list(TARGET.resolve("aars"))) {
            Path dir = unpack(aar, TARGET.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                aapt.addAll(List.of("-S", dir.resolve("res").toString()));
            }
            if (Files.exists(dir.resolve("R.txt"))) {
                // An AAR whose manifest has no package attribute makes find() fail, and group(1)
                // then throws IllegalStateException, which stops the build.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                m.find();
                libraries.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(dir.resolve("R.txt"));
            }
        }
        // Test AARs only add classes to test-classes; their resources are never passed to aapt.
        for (Path aar : list(TARGET.resolve("test-aars"))) {
            unpack(aar, TARGET.resolve("test-classes"));
        }
        Path gen = TARGET.resolve("generated-r");
        Files.createDirectories(gen);
        // -J makes aapt write the app's R.java under generated-r, and --output-text-symbols writes
        // target/R.txt, which is read below. -F is the resource apk that Robolectric loads.
        aapt.addAll(List.of("-A", "src/main/assets", "-J", gen.toString(),
                "--output-text-symbols", TARGET.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        run(aapt);

        // Each library's R takes the app's value for every symbol its R.txt names.
        Map<String, String> appSymbols = new HashMap<>();
        // An R.txt line is like "int drawable icon 0x7f020000". Split with limit 4, the key
        // becomes "drawable icon" and the value "int 0x7f020000". For "int[] styleable Foo { 0x1,
        // 0x2 }" the limit keeps the whole brace list together as p[3].
        for (String line : Files.readAllLines(TARGET.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            appSymbols.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        for (Map.Entry<String, List<Path>> library : libraries.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (Path rTxt : library.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] p = line.split(" ", 4);
                    // A symbol the library's R.txt names but the app's R.txt lacks gets no field.
                    String symbol = appSymbols.get(p[1] + " " + p[2]);
                    if (symbol != null) {
                        String[] s = symbol.split(" ", 2);
                        // Writes e.g. "public static int icon = 0x7f020000;". A styleable gives
                        // "public static int[] Foo = { 0x1, 0x2 };", which is a valid array
                        // initializer.
                        types.computeIfAbsent(p[1], k -> new StringBuilder()).append("public static ")
                                .append(s[0]).append(' ').append(p[2]).append(" = ").append(s[1]).append(";\n");
                    }
                }
            }
            StringBuilder r = new StringBuilder("package " + library.getKey() + ";\npublic final class R {\n");
            types.forEach((type, fields) -> r.append("public static final class ").append(type).append(" {\n").append(fields).append("}\n"));
            // Package com.example.lib becomes generated-r/com/example/lib/R.java.
            Path file = gen.resolve(library.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, r.append("}\n"));
        }
        // The walk below also picks up the app's R.java from aapt, so the app's R and every
        // library R compile together into target/classes.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "-d", TARGET.resolve("classes").toString()));
        try (Stream<Path> files = Files.walk(gen)) {
            javac.addAll(files.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()));
        }
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("the R classes did not compile");
        }

        // Robolectric reads this file from com/android/tools on the test class path, so it has to
        // be under test-classes.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk="
                + TARGET.resolve("resources.ap_") + "\nandroid_custom_package=com.lock.screen.start\n");
        // The app's R ids are constants that javac copies into each class: everything recompiles.
        deleteTree(TARGET.resolve("maven-status"));
        // Written last, so its time marks a run that finished every step.
        Files.writeString(stamp, "");
    }

    /** Unzips an AAR beside it, with the fixes Debian's aapt v1 needs, and its classes into classes. */
    static Path unpack(Path aar, Path classes) throws IOException {
        Path dir = TARGET.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
        // Clears the folder first, so files left by an earlier unpack of the same AAR do not stay.
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir);
        if (Files.exists(dir.resolve("classes.jar"))) {
            // Copies with REPLACE_EXISTING, so when two AARs hold the same class, the one later in
            // sorted order wins.
            unzip(Files.newInputStream(dir.resolve("classes.jar")), classes);
        }
        if (Files.isDirectory(dir.resolve("res"))) {
            try (Stream<Path> files = Files.walk(dir.resolve("res"))) {
                for (Path f : files.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String xml = Files.readString(f);
                    // In values folders, <id name="x"/> becomes <item type="id" name="x"/>, and
                    // format is removed from <attr> tags naming android: attributes, with format
                    // placed either after or before name. In other folders, "@id/x" references
                    // become "@+id/x".
                    String fixed = f.getParent().getFileName().toString().startsWith("values")
                            ? xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                 .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                 .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                            : xml.replace("\"@id/", "\"@+id/");
                    // Rewrites only the files a replacement changed.
                    if (!fixed.equals(xml)) {
                        Files.writeString(f, fixed);
                    }
                }
            }
        }
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // The entry path is normalized, so one like "../x" is caught by the startsWith
                // test and skipped. META-INF and directory entries are also skipped, and parent
                // folders are made on demand.
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || e.getName().startsWith("META-INF") || !out.startsWith(to)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads only the current entry's bytes.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> command) throws Exception {
        // inheritIO sends aapt's output to the Maven log, and a nonzero exit code becomes an
        // exception naming the whole command.
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }

    /**
     * A missing folder gives an empty list, so a build with no AARs still runs. Sorting fixes the
     * order of aapt's -S folders and of the class overwrites.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /**
     * The walk also counts directories. A directory's time changes when a file is added or
     * removed, so deleting an input also triggers a run. With no existing roots the result is 0.
     */
    static long newest(Path... roots) throws IOException {
        long newest = 0;
        for (Path root : roots) {
            if (Files.exists(root)) {
                try (Stream<Path> s = Files.walk(root)) {
                    for (Path f : s.collect(Collectors.toList())) {
                        newest = Math.max(newest, Files.getLastModifiedTime(f).toMillis());
                    }
                }
            }
        }
        return newest;
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order puts every path ahead of its parent folder, e.g. a/b/c before a/b,
                // so each folder is empty by the time it is deleted.
                for (Path f : s.sorted((x, y) -> y.compareTo(x)).collect(Collectors.toList())) {
                    Files.delete(f);
                }
            }
        }
    }
}
