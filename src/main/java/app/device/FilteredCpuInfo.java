package app.device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * A CpuInfo copy with selected entries removed; the input is not modified.
 */
public final class FilteredCpuInfo extends CollectedData {
    /**
     * Keys dropped from the common section only.
     */
    public static final Set processorKeys = SetsKt.setOf("processor");
    public final CpuInfo value;
    /**
     * Keys dropped from each processor's section only. Entries are lower-cased before matching, so
     * these must stay lower case.
     */
    public static final Set ignoredKeys = SetsKt.setOf(new String[]{"bogomips", "cpu mhz"});

    // Drops the listed keys (compared in lower case) from the common and per-processor entries
    public FilteredCpuInfo(CpuInfo cpuInfo) {
        super();
        Iterable common = cpuInfo.commonInfo;
        ArrayList commonFiltered = new ArrayList<>();
        for (Object element : common) {
            Pair it = (Pair)element;
            // Lower-casing with Locale.ROOT keeps the match independent of the device locale.
            if (!processorKeys.contains(((String)it.getFirst()).toLowerCase(Locale.ROOT))) {
                commonFiltered.add(element);
            }
        }
        Iterable perProcessor = cpuInfo.processorInfo;
        // Keeps one filtered list per processor, in the original order.
        ArrayList processorsFiltered = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(perProcessor, 10));
        Iterator iterator = perProcessor.iterator();
        while (iterator.hasNext()) {
            Iterable entries = (List)iterator.next();
            ArrayList entriesFiltered = new ArrayList<>();
            for (Object element2 : entries) {
                Pair it2 = (Pair)element2;
                if (!FilteredCpuInfo.ignoredKeys.contains(((String)it2.getFirst()).toLowerCase(Locale.ROOT))) {
                    entriesFiltered.add(element2);
                }
            }
            processorsFiltered.add(entriesFiltered);
        }
        this.value = new CpuInfo(commonFiltered, processorsFiltered);
    }

    @Override
    public final Object data() {
        return value;
    }
}
