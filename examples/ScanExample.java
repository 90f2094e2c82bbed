/*
 * Builds a small scan in memory, writes it to the file given as the first argument, reads it back
 * and prints its item tree. The scan holds a folder with one visible file and one file whose path
 * is withheld, plus a project with one file. It then writes a ReverseLookupTable beside that file,
 * reads the table back and uses it to turn the withheld item's name hash back into a name.
 */
import com.telralix.insight.scan.model.Application;
import com.telralix.insight.scan.model.DirectoryScanItem;
import com.telralix.insight.scan.model.ProjectScanItem;
import com.telralix.insight.scan.model.Repository;
import com.telralix.insight.scan.model.ReverseLookupTable;
import com.telralix.insight.scan.model.Scan;
import com.telralix.insight.scan.model.ScanConfiguration;
import com.telralix.insight.scan.model.ScanItem;
import com.telralix.insight.scan.model.ScanSummary;
import com.telralix.insight.scan.model.io.DefaultReverseLookupTableReader;
import com.telralix.insight.scan.model.io.DefaultReverseLookupTableWriter;
import com.telralix.insight.scan.model.io.DefaultScanReader;
import com.telralix.insight.scan.model.io.DefaultScanWriterFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

/**
 * Builds a scan, writes it to the file named by the first argument, reads it back, then does
 * the same with a reverse lookup table beside it.
 */
public class ScanExample
{

    public static void main(String[] args) throws Exception {
        // args[0] must be given; with no argument this throws ArrayIndexOutOfBoundsException
        // before anything is written.
        File scanFile = new File(args[0]);

        Scan scan = new Scan();
        Application application = new Application();
        application.setId("example");
        application.setVersion("1.0");
        scan.setApplication(application);
        Properties props = new Properties();
        props.setProperty("proprietaryPackages", "com.example.secret");
        scan.setConfiguration(new ScanConfiguration(props));

        DirectoryScanItem dir = new DirectoryScanItem();
        dir.setPath("lib");
        dir.getItems().add(item("lib/a.jar"));
        // This item has no path, only a reason and the hash of its name; printPaths prints the
        // reason in place of a path, and the table below maps the hash back.
        ScanItem hidden = new ScanItem();
        hidden.setNoPathReason("proprietary");
        hidden.setNameSha1(sha1("secret.jar"));
        dir.getItems().add(hidden);
        ProjectScanItem project = new ProjectScanItem();
        project.setPath("app");
        project.getItems().add(item("app/b.jar"));
        scan.getItems().add(dir);
        scan.getItems().add(project);

        Repository repository = new Repository();
        repository.setName("releases");
        scan.setRepository(repository);
        ScanSummary summary = new ScanSummary();
        summary.setClientInfo("example client");
        scan.setSummary(summary);

        new DefaultScanWriterFactory().newWriter(scanFile).writeWholeScan(scan);
        Scan read = new DefaultScanReader().read(scanFile);
        printPaths(read.getItems());
        // ScanWriterTest expects the writer to store a masked marker for proprietaryPackages, so
        // this is not expected to print com.example.secret.
        System.out.println("proprietaryPackages = "
                + read.getConfiguration().getProperties().getProperty("proprietaryPackages"));

        ReverseLookupTable table = new ReverseLookupTable();
        table.add(sha1("secret.jar"), "secret.jar");
        table.add(sha1("other.jar"), "other.jar");
        // getAbsoluteFile is needed because a bare name such as scan.xml has a null parent; the
        // table lands in the same folder as the scan file.
        File tableFile = new File(scanFile.getAbsoluteFile().getParentFile(), "reverse-lookup.xml");
        new DefaultReverseLookupTableWriter().write(tableFile, table);
        ReverseLookupTable readTable = new DefaultReverseLookupTableReader().read(tableFile);
        // The hash comes from the in-memory item, and sha1 gives the same hex for the same name,
        // so the lookup in the table read back returns secret.jar.
        System.out.println(hidden.getNameSha1() + " -> " + readTable.lookup(hidden.getNameSha1()));
    }

    private static ScanItem item(String path) {
        ScanItem item = new ScanItem();
        item.setPath(path);
        return item;
    }

    private static String sha1(String name) throws Exception {
        // Lowercase hex of the SHA-1 of the UTF-8 bytes, always 40 characters, in the same form
        // the table keys use here.
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(name.getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(hash);
    }

    /**
     * Walks depth first; ProjectScanItem extends DirectoryScanItem, so the instanceof test also
     * descends into projects.
     */
    private static void printPaths(List<ScanItem> items) {
        for (ScanItem item : items) {
            System.out.println(item.getPath() != null ? item.getPath() : "(withheld: " + item.getNoPathReason() + ")");
            if (item instanceof DirectoryScanItem) {
                printPaths(((DirectoryScanItem) item).getItems());
            }
        }
    }
}
