/*
 * Prepares the Android side of a plain Java build. main unpacks every AAR under target/aar into
 * target/classes and a per-library res folder, and test AARs not already in that set into
 * aar-test-classes. It then runs aapt once over the app's res plus each library's res, producing
 * resources.ap_ and one combined R.txt, which it loads into a map keyed by "type name". writeR
 * then regenerates each library's R class from that library's own symbol names, with the numbers
 * from the app's table. Last, it writes a test properties file pointing at these outputs and
 * creates a PKCS12 key store when none exists.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step that Maven runs before compiling (there is no Gradle here): puts the classes of the AARs on the class
 * path, compiles src/main/res with the libraries' res through Debian's aapt into the resources APK that Robolectric
 * loads, writes the libraries' R classes from that table, and makes the certificate of the backend stand-in.
 * Usage: java build/AndroidPrep.java TARGET_DIR FRAMEWORK_RES_APK
 */
public class AndroidPrep {

    /**
     * name is the AAR file name, pkg the manifest package ("" when none was found), res the
     * unpacked res folder or null, symbols the trimmed non-blank lines of the AAR's R.txt.
     */
    record Lib(String name, String pkg, Path res, List<String> symbols) {}

    /**
     * Matches a -v qualifier from 30 to 99 in a resource folder name: "values-v31" and
     * "drawable-v34" match, while "values-v21", "values-v3" and "values-v300" do not; unpack skips
     * the matching folders.
     */
    static final Pattern NEW_API_FOLDER = Pattern.compile("-v(3\\d|[4-9]\\d)\\b");
    static final Pattern ID_REF = Pattern.compile("\"@id/([\\w.]+)\"");

    public static void main(String[] args) throws Exception {
        // args[0] is the build output folder, and its parent is taken as the project root, so
        // target must sit directly under the project.
        Path target = Path.of(args[0]).toAbsolutePath();
        Path project = target.getParent();
        Path resRoot = target.resolve("aar-res");
        Path rSources = target.resolve("generated-sources/r");
        Path aaptOut = target.resolve("aapt-r");
        // Clearing these trees first means a library removed since the last run leaves no res
        // folder, R source or R.txt behind. Only aaptOut is recreated here, because aapt writes
        // into it; the other folders are created as files are written.
        deleteTree(resRoot);
        deleteTree(rSources);
        deleteTree(aaptOut);
        Files.createDirectories(aaptOut);

        List<Lib> libs = new ArrayList<>();
        // The TreeSet gives alphabetical order, so the unpack order is the same on every run. That
        // order also decides which jar's copy of a duplicate class file ends up in target/classes.
        TreeSet<String> appAars = names(target.resolve("aar"));
        for (String aar : appAars) {
            libs.add(unpack(target.resolve("aar").resolve(aar), target.resolve("classes"), resRoot.resolve(aar)));
        }
        for (String aar : names(target.resolve("aar-test"))) {
            // Test AARs contribute classes only (resDir is null), and the Lib they return is
            // discarded.
            if (!appAars.contains(aar)) {
                unpack(target.resolve("aar-test").resolve(aar), target.resolve("aar-test-classes"), null);
            }
        }
        // A library's R.txt also lists the symbols of everything it depends on, so the longer one goes first:
        // aapt takes the first definition, and dependents override their dependencies.
        libs.sort(Comparator.comparingInt((Lib l) -> -l.symbols().size()));

        // The app's own res folder is the first -S, ahead of the library folders, which follow in
        // the sorted order.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-I", args[1], "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (Lib lib : libs) {
            if (lib.res() != null) {
                aapt.add("-S");
                aapt.add(lib.res().toString());
            }
        }
        // -F names the resources APK, -J the folder for the app's R.java, and
        // --output-text-symbols the folder for the R.txt read below.
        aapt.addAll(List.of("-F", target.resolve("resources.ap_").toString(),
                "-J", aaptOut.toString(), "--output-text-symbols", aaptOut.toString()));
        // run throws if aapt exits non-zero, so nothing below runs after a failed resource
        // compile.
        run(aapt);

        Map<String, String> table = new HashMap<>();
        for (String line : Files.readAllLines(aaptOut.resolve("R.txt"))) {
            // Each line is "int type name value" or "int[] styleable name { ... }". The limit of 4
            // keeps the spaces of an array initializer inside p[3]. For example, "int string
            // app_name 0x7f120000" is stored as "string app_name" -> "0x7f120000".
            String[] p = line.split(" ", 4);
            table.put(p[1] + " " + p[2], p[3]);
        }
        for (Lib lib : libs) {
            // Libraries whose R.txt is empty or absent get no R class, and the androidx.viewpager
            // package is excluded by name.
            if (!lib.symbols().isEmpty() && !lib.pkg().equals("androidx.viewpager")) {
                writeR(lib, table, rSources);
            }
        }

        // Written under test-classes, so it is on the test class path as
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_custom_package=com.calnolio.matkaapp\n");

        Path keyStore = target.resolve("backend.p12");
        // The key store is made only when backend.p12 is absent, so rebuilds keep the same key
        // pair for as long as the file stays.
        if (!Files.exists(keyStore)) {
            StringBuilder san = new StringBuilder();
            for (String line : Files.readAllLines(project.resolve("stubs/hosts"))) {
                for (String host : line.trim().split("\\s+")) {
                    if (host.endsWith(".example")) san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
                }
            }
            // keytool is taken from the JDK running this script. It makes an RSA 2048-bit key with
            // a 3650-day certificate for CN=backend.example.
            run(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=backend.example", "-ext", san.toString(), "-keystore", keyStore.toString(),
                    "-storetype", "PKCS12", "-storepass", "changeit"));
        }
    }

    /** Unzips classes.jar and libs/*.jar into classesDir and, where resDir is given, res/ rewritten for aapt v1. */
    static Lib unpack(Path aar, Path classesDir, Path resDir) throws IOException {
        // pkg stays "" when the AAR has no manifest or the manifest has no package attribute.
        String pkg = "";
        List<String> symbols = new ArrayList<>();
        TreeSet<String> idRefs = new TreeSet<>();
        boolean hasRes = false;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    // The nested jar is read straight from the current entry. The wrapper is left
                    // unclosed because closing a ZipInputStream closes the stream it wraps, which
                    // here is the AAR itself.
                    unzip(new ZipInputStream(zip), classesDir);
                } else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (name.equals("R.txt")) {
                    for (String line : new String(zip.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        if (!line.isBlank()) symbols.add(line.trim());
                    }
                } else if (resDir != null && name.startsWith("res/") && !NEW_API_FOLDER.matcher(name.split("/")[1]).find()) {
                    // name keeps its res/ prefix, so files land under resDir/res. The folder test
                    // above looks at the second path segment, e.g. "values-v31" for
                    // "res/values-v31/values.xml".
                    Path out = resDir.resolve(name);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.readAllBytes();
                    if (name.endsWith(".xml")) {
                        // <id name="x"/> becomes <item type="id" name="x"/>. An <attr> in the
                        // android: namespace loses its format attribute, whether it stands before
                        // or after the name: <attr format="enum" name="android:gravity"> becomes
                        // <attr name="android:gravity">.
                        String xml = new String(data, StandardCharsets.UTF_8)
                                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                        // Ids are gathered after the rewrite from every XML file of the library,
                        // layouts and values alike.
                        Matcher m = ID_REF.matcher(xml);
                        while (m.find()) idRefs.add(m.group(1));
                        data = xml.getBytes(StandardCharsets.UTF_8);
                    }
                    // Only names ending in .xml are decoded as UTF-8 and rewritten; other files,
                    // such as images, are copied byte for byte.
                    Files.write(out, data);
                    hasRes = true;
                }
            }
        }
        // Each id referenced with @id/ is declared once in an extra values file. The TreeSet keeps
        // the ids sorted and free of duplicates, and with no references no file is written.
        if (hasRes && !idRefs.isEmpty()) {
            StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : idRefs) ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            Path file = resDir.resolve("res/values/aapt_declared_ids.xml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, ids.append("</resources>\n"));
        }
        // res is null when no res entry was copied, and main then leaves the library out of the -S
        // list.
        return new Lib(aar.getFileName().toString(), pkg, hasRes ? resDir.resolve("res") : null, symbols);
    }

    /**
     * Copies each file entry of the jar under dir at its entry path. A file already there from an
     * earlier jar is overwritten.
     */
    static void unzip(ZipInputStream jar, Path dir) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, jar.readAllBytes());
        }
    }

    /** Writes the library's R with the numbers that the app's table gives its symbols (0 or {} where it has none). */
    static void writeR(Lib lib, Map<String, String> table, Path root) throws IOException {
        // The TreeMap orders the nested classes by type name, so the same input gives the same
        // source.
        Map<String, StringBuilder> types = new java.util.TreeMap<>();
        for (String line : lib.symbols()) {
            // p[0] is int or int[], p[1] the type, p[2] the name; the library's own value in p[3]
            // is not used.
            String[] p = line.split(" ", 4);
            boolean array = p[0].equals("int[]");
            // If the library has "int string title 0x7f0e0001" and the app table maps "string
            // title" to "0x7f130042", the field becomes public static final int title =
            // 0x7f130042. Array fields are left non-final.
            String value = table.getOrDefault(p[1] + " " + p[2], array ? "{ }" : "0");
            types.computeIfAbsent(p[1], t -> new StringBuilder())
                    .append(array ? "        public static int[] " : "        public static final int ")
                    .append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + lib.pkg() + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> src.append("    public static final class ").append(type).append(" {\n")
                .append(fields).append("    }\n"));
        // The path mirrors the package: androidx.core gives androidx/core/R.java under root.
        Path file = root.resolve(lib.pkg().replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.append("}\n"));
    }

    /**
     * Returns the entry names of dir, sorted; a missing folder gives an empty set.
     */
    static TreeSet<String> names(Path dir) throws IOException {
        TreeSet<String> out = new TreeSet<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                s.forEach(p -> out.add(p.getFileName().toString()));
            }
        }
        return out;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every path after everything beneath it, so contents are deleted
            // before the folder that holds them.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    static void run(List<String> command) throws IOException, InterruptedException {
        // inheritIO sends the child's output to this console, and a non-zero exit throws with the
        // full command line.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }
}
