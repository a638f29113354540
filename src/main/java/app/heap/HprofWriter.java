/*
 * Writes heap dumps through the JVM's HotSpot diagnostic bean. dumpJvm points the JVM's own dump
 * on OutOfMemoryError at the given file; dump writes one now.
 */
package app.heap;

import com.sun.management.HotSpotDiagnosticMXBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;

public class HprofWriter {

    public static void dumpJvm(String fileName) {
        HotSpotDiagnosticMXBean bean = bean();
        bean.setVMOption("HeapDumpOnOutOfMemoryError", "true");
        bean.setVMOption("HeapDumpPath", fileName);
    }

    public static void dump(String fileName, boolean live) {
        try {
            bean().dumpHeap(fileName, live);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static HotSpotDiagnosticMXBean bean() {
        return ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
    }
}
